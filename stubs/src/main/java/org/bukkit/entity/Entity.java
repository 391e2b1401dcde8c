// Stand-in for the Bukkit API (not the real one): an entity in a world.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

public interface Entity extends Metadatable, CommandSender, Nameable {
	Location getLocation();
	World getWorld();
	void setVelocity(Vector velocity);
	boolean teleport(Location location);
	int getTicksLived();
	void setTicksLived(int ticks);
	boolean isDead();
	boolean isValid();
	void remove();
	List<Entity> getNearbyEntities(double x, double y, double z);
	void setFireTicks(int ticks);
	EntityType getType();
}
