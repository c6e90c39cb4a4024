// Bukkit API stand-in: no part of the product.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
