// Stand-in for the Bukkit API (not the real one): a view onto one block position of a world.
package org.bukkit.block;

import org.bukkit.*;

public interface Block {
	Material getType();
	void setType(Material type);
	byte getData();
	World getWorld();
	Location getLocation();
	Block getRelative(int dx, int dy, int dz);
	int getX();
	int getY();
	int getZ();
}
