// Bukkit API stand-in: no part of the product.
package org.bukkit;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private final Map<Location, List<ItemStack>> dropped = new IdentityHashMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void dropItem(Location location, ItemStack item) {
		dropped.computeIfAbsent(location, l -> new ArrayList<>()).add(item);
	}

	/** The stacks dropped at that spot, kept so the console can show them. */
	public List<ItemStack> getDroppedAt(Location location) {
		return dropped.getOrDefault(location, List.of());
	}
}
