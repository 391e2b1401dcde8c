// Stand-in for the Bukkit API (not the real one): an entity with health.
package org.bukkit.entity;

public interface Damageable extends Entity {
	void damage(double amount);
	void damage(double amount, Entity source);
	double getHealth();
	void setHealth(double health);
	double getMaxHealth();
}
