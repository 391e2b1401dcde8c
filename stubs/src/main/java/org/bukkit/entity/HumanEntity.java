// Stand-in for the Bukkit API (not the real one): a human-like living entity.
package org.bukkit.entity;

public interface HumanEntity extends LivingEntity {
	String getName();
	boolean isBlocking();
}
