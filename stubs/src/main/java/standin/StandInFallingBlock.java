// Stand-in host (not a Minecraft server): a falling block; where it would enter a solid block it lands and becomes a block.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.event.entity.EntityChangeBlockEvent;

public class StandInFallingBlock extends StandInEntity implements FallingBlock {
	private final Material material;
	private final byte data;

	StandInFallingBlock(StandInWorld world, Location at, Material material, byte data) {
		super(world, at, EntityType.FALLING_BLOCK);
		this.material = material;
		this.data = data;
	}

	// a landing block always becomes a block (or nothing, if the event is cancelled), so no item drops
	public void setDropItem(boolean drop) {
	}

	/**
	 * Lands on hitting a wall too, not only the ground as in Minecraft.
	 */
	@Override
	boolean blocked() {
		Block block = world.getBlockAt(loc);
		EntityChangeBlockEvent event = new EntityChangeBlockEvent(this, block, material, data);
		world.getServer().getPluginManager().callEvent(event);
		if (!event.isCancelled())
			world.set(block.getX(), block.getY(), block.getZ(), material, data);
		remove();
		return true;
	}
}
