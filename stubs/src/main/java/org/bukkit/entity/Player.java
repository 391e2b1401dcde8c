// Stand-in for the Bukkit API (not the real one): a player.
package org.bukkit.entity;

public interface Player extends HumanEntity {
	boolean isSneaking();
	void setSneaking(boolean sneak);
	boolean isSprinting();
	boolean isFlying();
}
