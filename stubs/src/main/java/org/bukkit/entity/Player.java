// Bukkit API stand-in: no part of the product.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.projectiles.ProjectileSource;

/**
 * A class here, where Bukkit's Player is an interface; the unique ID comes from the name alone,
 * and hasPermission grants ops every permission and others only those added, where Bukkit also
 * weighs each registered permission's default.
 */
public class Player implements LivingEntity, ProjectileSource, CommandSender {
	private final Server server;
	private final String name;
	private final boolean op;
	private final Set<String> permissions = new HashSet<>();
	private final PlayerInventory inventory = new PlayerInventory();
	private final Inventory enderChest = new Inventory(27);
	private final List<String> messages = new ArrayList<>();
	private GameMode gameMode = GameMode.SURVIVAL;
	private World world;
	private Location location = new Location();

	public Player(Server server, String name, boolean op, World world) {
		this.server = server;
		this.name = name;
		this.op = op;
		this.world = world;
	}

	@Override
	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public boolean isOp() {
		return op;
	}

	public void addPermission(String permission) {
		permissions.add(permission.toLowerCase());
	}

	@Override
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission.toLowerCase());
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		server.print("[to " + name + "] " + message);
	}

	public List<String> getMessages() {
		return messages;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public World getWorld() {
		return world;
	}

	/** Moves the player to that world, to a spot of its own. */
	public void setWorld(World world) {
		this.world = world;
		location = new Location();
	}

	public Location getLocation() {
		return location;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Inventory getEnderChest() {
		return enderChest;
	}

	public ItemStack getItemInHand() {
		ItemStack held = inventory.getItem(inventory.getHeldItemSlot());
		return held == null ? new ItemStack(Material.AIR, 0) : held;
	}

	@Override
	public String toString() {
		return "CraftPlayer{name=" + name + "}";
	}
}
