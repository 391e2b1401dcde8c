// Stand-in for the Bukkit API (not the real one): kinds of potion effect.
package org.bukkit.potion;

public class PotionEffectType {
	public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectType();
	public static final PotionEffectType INVISIBILITY = new PotionEffectType();

	protected PotionEffectType() {
	}
}
