// Stand-in for the Bukkit API (not the real one): a world.
package org.bukkit;

import java.util.Collection;

import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;

public interface World {
	String getName();
	Block getBlockAt(int x, int y, int z);
	Block getBlockAt(Location location);
	Entity spawnEntity(Location location, EntityType type);
	FallingBlock spawnFallingBlock(Location location, Material material, byte data);
	Item dropItem(Location location, ItemStack item);
	boolean createExplosion(Location location, float power);
	void playEffect(Location location, Effect effect, int data);
	<T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls);
}
