// Stand-in for the Bukkit API (not the real one): a living entity.
package org.bukkit.entity;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends Entity, Damageable {
	boolean addPotionEffect(PotionEffect effect);
	void removePotionEffect(PotionEffectType type);
	boolean hasPotionEffect(PotionEffectType type);
	boolean hasLineOfSight(Entity other);
}
