// Stand-in for the Bukkit API (not the real one): a living entity that can have a target.
package org.bukkit.entity;

public interface Creature extends LivingEntity {
	void setTarget(LivingEntity target);
	LivingEntity getTarget();
}
