// Stand-in for the Bukkit API (not the real one): a block falling as an entity.
package org.bukkit.entity;

public interface FallingBlock extends Entity {
	void setDropItem(boolean drop);
}
