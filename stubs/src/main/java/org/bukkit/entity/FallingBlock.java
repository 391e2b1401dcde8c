// Stand-in for the Bukkit API (not the real one): a block falling as an entity.
package org.bukkit.entity;

import org.bukkit.Material;

public interface FallingBlock extends Entity {
	Material getMaterial();
	byte getBlockData();
	boolean getDropItem();
	void setDropItem(boolean drop);
}
