// Bukkit API stand-in: no part of the product.
package org.bukkit.inventory;

import java.util.StringJoiner;

import org.bukkit.Material;

/**
 * addItem here returns nothing, where Bukkit's returns a map of the stacks left over, and it caps
 * every material at 64 rather than at that material's own stack size.
 */
public class Inventory {
	private final ItemStack[] slots;

	public Inventory(int size) {
		slots = new ItemStack[size];
	}

	public int firstEmpty() {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				return i;
			}
		}
		return -1;
	}

	/** Tops up similar stacks to 64, then fills empty slots; what finds no room is lost. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			int left = item.getAmount();
			for (int i = 0; i < slots.length && left > 0; i++) {
				if (slots[i] != null && slots[i].isSimilar(item)) {
					int moved = Math.min(left, 64 - slots[i].getAmount());
					slots[i].setAmount(slots[i].getAmount() + moved);
					left -= moved;
				}
			}
			for (int i = firstEmpty(); i >= 0 && left > 0; i = firstEmpty()) {
				slots[i] = new ItemStack(item);
				slots[i].setAmount(Math.min(left, 64));
				left -= slots[i].getAmount();
			}
		}
	}

	public boolean contains(Material material) {
		for (ItemStack slot : slots) {
			if (slot != null && slot.getType() == material) {
				return true;
			}
		}
		return false;
	}

	public void remove(Material material) {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null && slots[i].getType() == material) {
				slots[i] = null;
			}
		}
	}

	public void clear(int slot) {
		slots[slot] = null;
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	@Override
	public String toString() {
		StringJoiner text = new StringJoiner(", ", "[", "]");
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				text.add(i + ": " + slots[i]);
			}
		}
		return text.toString();
	}
}
