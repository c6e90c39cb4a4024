// Bukkit API stand-in: no part of the product.
package org.bukkit.event;

public interface Listener {
}
