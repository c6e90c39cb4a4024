// Bukkit API stand-in: no part of the product.
package org.bukkit.potion;

/**
 * Has no duration, unlike Bukkit's PotionEffect, whose constructors take one.
 */
public class PotionEffect {
	private final PotionEffectType type;
	private final int amplifier;

	public PotionEffect(PotionEffectType type, int amplifier) {
		this.type = type;
		this.amplifier = amplifier;
	}

	public PotionEffectType getType() {
		return type;
	}

	public int getAmplifier() {
		return amplifier;
	}

	@Override
	public String toString() {
		return type.getName() + ":" + amplifier;
	}
}
