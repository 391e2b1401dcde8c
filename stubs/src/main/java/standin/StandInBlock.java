// Stand-in host (not a Minecraft server): a view onto one block position of a StandInWorld.
package standin;

import java.util.Objects;

import org.bukkit.*;
import org.bukkit.block.Block;

public class StandInBlock implements Block {
	private final StandInWorld world;
	private final int x, y, z;

	StandInBlock(StandInWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return world.typeAt(x, y, z);
	}

	/**
	 * Only stores the type. Bukkit's setType also applies physics, so neighbouring blocks react
	 * there but not here.
	 */
	public void setType(Material type) {
		world.set(x, y, z, type, (byte) 0);
	}

	public byte getData() {
		return world.dataAt(x, y, z);
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Block getRelative(int dx, int dy, int dz) {
		return new StandInBlock(world, x + dx, y + dy, z + dz);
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

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof StandInBlock))
			return false;
		StandInBlock b = (StandInBlock) o;
		return world == b.world && x == b.x && y == b.y && z == b.z;
	}

	@Override
	public int hashCode() {
		return Objects.hash(world, x, y, z);
	}

	@Override
	public String toString() {
		return "StandInBlock{" + world.getName() + "," + x + "," + y + "," + z + "=" + getType() + "}";
	}
}
