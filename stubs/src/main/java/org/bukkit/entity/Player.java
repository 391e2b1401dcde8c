// Stand-in for the Bukkit API (not the real one): a player.
package org.bukkit.entity;

public interface Player extends HumanEntity {
	String getDisplayName();
	boolean isSneaking();
	void setSneaking(boolean sneak);
	boolean isSprinting();
	void setSprinting(boolean sprinting);
	boolean isFlying();
	void setFlying(boolean value);
}
