// Bukkit API stand-in: no part of the product.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class ItemMeta {
	private String displayName;
	private List<String> lore = new ArrayList<>();
	private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

	public void setDisplayName(String name) {
		displayName = name;
	}

	public void setLore(List<String> lore) {
		this.lore = lore;
	}

	public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
		if (enchantment == null) {
			throw new IllegalArgumentException("Enchantment cannot be null");
		}
		enchantments.put(enchantment, level);
		return true;
	}

	/** Name, lore and enchantments, as far as they are set: how the console shows an item. */
	@Override
	public String toString() {
		return (displayName == null ? "" : " name=" + displayName) + (lore.isEmpty() ? "" : " lore=" + lore)
				+ (enchantments.isEmpty() ? "" : " enchantments=" + enchantments);
	}
}
