// Bukkit API stand-in: no part of the product.
package org.bukkit.entity;

public interface LivingEntity {
}
