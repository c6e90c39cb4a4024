// Bukkit server stand-in: no part of the product.
// Loads plug-ins, runs console lines (see USAGE), and prints each message that a player or the console receives.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Server {
	private static final String USAGE = "usage: join <player> [op] | perm <player> <permission> | gamemode <player> <mode>"
			+ " | world <player> <world> | give <player> <MATERIAL> <amount> | inv <player> | break <player> <MATERIAL>"
			+ " | splash <player> <EFFECT[:amplifier]>,...|none [<player>...] | /<command> [args]"
			+ " | as <player> /<command> [args] | stop";

	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final List<Plugin> plugins = new ArrayList<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, World> worlds = new HashMap<>();
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			print("[console] " + message);
		}

		@Override
		public boolean isOp() {
			return true;
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}
	};

	/** A server that prints to out, log records included. */
	public Server(PrintStream out) {
		this.out = out;
		Bukkit.setServer(this);
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) {
			root.removeHandler(handler);
		}
		root.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				print("[" + record.getLevel() + "] [" + record.getLoggerName() + "] " + record.getMessage());
				if (record.getThrown() != null) {
					record.getThrown().printStackTrace(out);
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	/** java -jar bukkit-stand-in.jar <plugin jar>...: loads the jars, then runs console lines until stop. */
	public static void main(String[] args) throws IOException {
		Server server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		for (String jar : args) {
			server.load(new File(jar));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			server.run(line);
		}
		server.stop();
	}

	/** Loads a plug-in jar or classes folder and enables it; what fails is logged. */
	public Plugin load(File jarOrFolder) {
		try {
			URLClassLoader loader = new URLClassLoader(new URL[] {jarOrFolder.toURI().toURL()}, Server.class.getClassLoader());
			PluginDescriptionFile description;
			try (InputStream in = loader.findResource("plugin.yml").openStream()) {
				description = new PluginDescriptionFile(in);
			}
			Plugin plugin = JavaPlugin.create(this, loader, description);
			plugin.onEnable();
			plugins.add(plugin);
			return plugin;
		} catch (Exception | LinkageError e) {
			Logger.getLogger("Server").log(Level.SEVERE, "Could not load or enable " + jarOrFolder, e);
			return null;
		}
	}

	public void stop() {
		for (Plugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	/** Runs one console line; a line it can't read gets the usage. */
	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
				case "join" -> players.put(words[1], new Player(this, words[1], words.length > 2 && words[2].equals("op"), getWorld("world")));
				case "perm" -> getPlayer(words[1]).addPermission(words[2]);
				case "gamemode" -> getPlayer(words[1]).setGameMode(GameMode.valueOf(words[2].toUpperCase()));
				case "world" -> getPlayer(words[1]).setWorld(getWorld(words[2]));
				case "give" -> getPlayer(words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3])));
				case "inv" -> showInventory(getPlayer(words[1]));
				case "break" -> pluginManager.callEvent(new BlockBreakEvent(new Block(Material.valueOf(words[2].toUpperCase())), getPlayer(words[1])));
				case "splash" -> splash(words);
				case "as" -> dispatchCommand(getPlayer(words[1]), command(words[2], line));
				default -> dispatchCommand(console, command(words[0], line));
			}
		} catch (RuntimeException e) {
			print(USAGE);
		}
	}

	/** The command line after the slash that the word must begin with. */
	private static String command(String word, String line) {
		if (!word.startsWith("/")) {
			throw new IllegalArgumentException(line);
		}
		return line.substring(line.indexOf('/') + 1);
	}

	private void splash(String[] words) {
		Player shooter = getPlayer(words[1]);
		List<PotionEffect> effects = new ArrayList<>();
		for (String effect : words[2].equals("none") ? new String[0] : words[2].split(",")) {
			String[] parts = effect.split(":");
			effects.add(new PotionEffect(PotionEffectType.valueOf(parts[0].toUpperCase()), parts.length > 1 ? Integer.parseInt(parts[1]) : 0));
		}
		List<LivingEntity> hit = new ArrayList<>();
		for (String name : words.length > 3 ? Arrays.copyOfRange(words, 3, words.length) : new String[] {words[1]}) {
			hit.add(getPlayer(name));
		}
		PotionSplashEvent event = new PotionSplashEvent(new ThrownPotion(shooter, effects), hit);
		pluginManager.callEvent(event);
		print("[splash] " + shooter.getName() + "'s potion " + effects + (event.isCancelled() ? " was cancelled" : " landed"));
	}

	private void showInventory(Player player) {
		String prefix = "[inv " + player.getName() + "] ";
		print(prefix + "inventory " + player.getInventory());
		print(prefix + "held " + player.getItemInHand());
		print(prefix + "ender chest " + player.getEnderChest());
		print(prefix + "dropped " + player.getWorld().getDroppedAt(player.getLocation()));
	}

	/** Hands the command to the plug-in that owns it; one that none owns is printed, not carried out. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		for (Plugin plugin : plugins) {
			String name = plugin.getDescription().getCommand(words[0]);
			if (name != null) {
				try {
					plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
				} catch (RuntimeException e) {
					Logger.getLogger("Server").log(Level.SEVERE, "Could not run /" + commandLine + " in " + plugin.getDescription().getName(), e);
				}
				return true;
			}
		}
		print(sender.getName() + " ran /" + commandLine.trim() + " (a vanilla command: printed, not carried out)");
		return false;
	}

	public void print(String line) {
		out.println(line);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/**
	 * An unknown name throws here, where Bukkit's getPlayer returns null; only the exact name
	 * matches, where Bukkit also accepts a prefix. The throw is what makes run print the usage.
	 */
	public Player getPlayer(String name) {
		Player player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException("No player " + name);
		}
		return player;
	}

	/**
	 * An unknown name creates a new world here, whereas Bukkit's getWorld returns null for a world
	 * that is not loaded.
	 */
	public World getWorld(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	public List<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	public int broadcastMessage(String message) {
		return broadcast(message, null);
	}

	/** To the players who hold the permission (all, when it is null) and the console. */
	public int broadcast(String message, String permission) {
		int count = 0;
		for (Player player : players.values()) {
			if (permission == null || player.hasPermission(permission)) {
				player.sendMessage(message);
				count++;
			}
		}
		console.sendMessage(message);
		return count;
	}
}
