// Bukkit API stand-in: no part of the product.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;

/**
 * A plain class here, where Bukkit's ThrownPotion is an interface.
 */
public class ThrownPotion {
	private final ProjectileSource shooter;
	private final Collection<PotionEffect> effects;

	public ThrownPotion(ProjectileSource shooter, Collection<PotionEffect> effects) {
		this.shooter = shooter;
		this.effects = effects;
	}

	public ProjectileSource getShooter() {
		return shooter;
	}

	public Collection<PotionEffect> getEffects() {
		return effects;
	}
}
