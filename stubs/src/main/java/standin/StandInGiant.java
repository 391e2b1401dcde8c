// Stand-in host (not a Minecraft server): a giant (100 health, eyes 10.44 up).
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Giant;

public class StandInGiant extends StandInMonster implements Giant {
	StandInGiant(StandInWorld world, Location at) {
		super(world, at, EntityType.GIANT, 100);
	}

	@Override
	double eyeHeight() {
		return 10.44;
	}
}
