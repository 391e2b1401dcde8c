// Stand-in host (not a Minecraft server): an experience orb.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;

public class StandInOrb extends StandInEntity implements ExperienceOrb {
	StandInOrb(StandInWorld world, Location at) {
		super(world, at, EntityType.EXPERIENCE_ORB);
	}
}
