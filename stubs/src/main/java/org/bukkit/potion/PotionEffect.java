// Stand-in for the Bukkit API (not the real one): a potion effect with a duration in ticks.
package org.bukkit.potion;

public class PotionEffect {
	private final PotionEffectType type;
	private final int duration;

	/**
	 * amplifier is dropped here; Bukkit keeps it for getAmplifier().
	 */
	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		if (type == null)
			throw new IllegalArgumentException("type is null");
		this.type = type;
		this.duration = duration;
	}

	public PotionEffectType getType() {
		return type;
	}

	public int getDuration() {
		return duration;
	}
}
