// Stand-in host (not a Minecraft server): an item lying in the world.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandInItem extends StandInEntity implements Item {
	private final ItemStack stack;

	StandInItem(StandInWorld world, Location at, ItemStack stack) {
		super(world, at, EntityType.DROPPED_ITEM);
		this.stack = stack;
	}

	public ItemStack getItemStack() {
		return stack;
	}
}
