// Bukkit API stand-in: no part of the product.
// The names that the plug-ins and their configs use, and common 1.12 blocks, ores, tools and food.
package org.bukkit;

public enum Material {
	AIR, STONE, GRASS, DIRT, COBBLESTONE, WOOD, SAND, GRAVEL, LOG, LOG_2, LEAVES, GLASS, OBSIDIAN, NETHERRACK, TNT,
	COAL_ORE, IRON_ORE, GOLD_ORE, LAPIS_ORE, REDSTONE_ORE, DIAMOND_ORE, EMERALD_ORE, QUARTZ_ORE, IRON_BLOCK,
	GOLD_BLOCK, DIAMOND_BLOCK, EMERALD_BLOCK, CHEST, ENDER_CHEST, FURNACE, WORKBENCH, TORCH, COAL, IRON_INGOT,
	GOLD_INGOT, DIAMOND, EMERALD, REDSTONE, STICK, WOOD_PICKAXE, STONE_PICKAXE, IRON_PICKAXE, DIAMOND_PICKAXE,
	IRON_SWORD, DIAMOND_SWORD, DIAMOND_AXE, DIAMOND_SPADE, BOW, ARROW, APPLE, GOLDEN_APPLE, BREAD, COOKED_BEEF,
	EXP_BOTTLE;

	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}
}
