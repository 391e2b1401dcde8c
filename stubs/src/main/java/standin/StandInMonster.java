// Stand-in host (not a Minecraft server): a monster with a target.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.*;

public abstract class StandInMonster extends StandInLiving implements Monster {
	private LivingEntity target;

	StandInMonster(StandInWorld world, Location at, EntityType type, double maxHealth) {
		super(world, at, type, maxHealth);
	}

	public void setTarget(LivingEntity target) {
		this.target = target;
	}

	public LivingEntity getTarget() {
		return target;
	}
}
