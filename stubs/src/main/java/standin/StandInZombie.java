// Stand-in host (not a Minecraft server): a zombie.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Zombie;

public class StandInZombie extends StandInMonster implements Zombie {
	StandInZombie(StandInWorld world, Location at) {
		super(world, at, EntityType.ZOMBIE, 20);
	}
}
