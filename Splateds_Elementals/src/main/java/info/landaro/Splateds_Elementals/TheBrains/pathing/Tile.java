/*
 * Coordinates are offsets from the search start, so getLocation adds them to the start's block
 * coordinates. Parent links lead back towards the start, and cost is the distance walked from it.
 * getKey's "x,y,z" string identifies a block in maps and sets.
 */
package info.landaro.Splateds_Elementals.TheBrains.pathing;

import org.bukkit.Location;

/**
 * One block of a route, held as its offset from the start of the search.
 */
public class Tile {

	private int x, y, z;
	private Tile parent;
	private double cost;

	public Tile(int x, int y, int z, Tile parent, double cost) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.parent = parent;
		this.cost = cost;
	}

	public Location getLocation(Location start) {
		return new Location(start.getWorld(), start.getBlockX() + x, start.getBlockY() + y, start.getBlockZ() + z);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public Tile getParent() {
		return parent;
	}

	public double getCost() {
		return cost;
	}

	public String getKey() {
		return x + "," + y + "," + z;
	}
}
