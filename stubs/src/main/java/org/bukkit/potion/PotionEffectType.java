// Stand-in for the Bukkit API (not the real one): kinds of potion effect.
package org.bukkit.potion;

import java.util.*;

public class PotionEffectType {
	private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<String, PotionEffectType>();

	public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
	public static final PotionEffectType SLOW = new PotionEffectType("SLOW");
	public static final PotionEffectType DAMAGE_RESISTANCE = new PotionEffectType("DAMAGE_RESISTANCE");
	public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectType("FIRE_RESISTANCE");
	public static final PotionEffectType INVISIBILITY = new PotionEffectType("INVISIBILITY");

	private final String name;

	protected PotionEffectType(String name) {
		this.name = name;
		BY_NAME.put(name.toLowerCase(Locale.ROOT), this);
	}

	public String getName() {
		return name;
	}

	public static PotionEffectType getByName(String name) {
		return name == null ? null : BY_NAME.get(name.toLowerCase(Locale.ROOT));
	}
}
