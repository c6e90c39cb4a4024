// Bukkit API stand-in: no part of the product.
// 36 slots; the held slot is slot 0.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
	public PlayerInventory() {
		super(36);
	}

	public int getHeldItemSlot() {
		return 0;
	}
}
