// Stand-in host (not a Minecraft server): a living entity: health, potion effects, eyes.
package standin;

import java.util.*;

import org.bukkit.Location;
import org.bukkit.entity.*;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StandInLiving extends StandInEntity implements LivingEntity {
	// the active effects, by type, with the ticks each has left
	private final Map<PotionEffectType, Integer> effects = new LinkedHashMap<PotionEffectType, Integer>();
	private double health, maxHealth;

	StandInLiving(StandInWorld world, Location at, EntityType type, double maxHealth) {
		super(world, at, type);
		this.health = this.maxHealth = maxHealth;
	}

	public void damage(double amount) {
		damage(amount, null);
	}

	/**
	 * Health simply drops by amount. Unlike Bukkit, there is no EntityDamageEvent, armour or
	 * no-damage ticks, and at 0 any entity, a player too, is removed with no death event.
	 */
	public void damage(double amount, Entity source) {
		if (dead)
			return;
		health = Math.max(0, health - amount);
		if (health == 0)
			remove();
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double h) {
		if (h < 0 || h > maxHealth)
			throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + ", not " + h);
		health = h;
		if (h == 0)
			remove();
	}

	public double getMaxHealth() {
		return maxHealth;
	}

	// An effect of a type already active is refused (as without force).
	public boolean addPotionEffect(PotionEffect effect) {
		PotionEffectType type = effect.getType();
		if (effects.containsKey(type))
			return false;
		// Only the type and duration are kept, and the effect itself does nothing here.
		effects.put(type, effect.getDuration());
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	public boolean hasLineOfSight(Entity other) {
		if (other.getWorld() != world)
			return false;
		Location a = eyeLocation();
		Location b = other instanceof StandInLiving ? ((StandInLiving) other).eyeLocation() : other.getLocation();
		int steps = (int) Math.ceil(a.distance(b) / 0.1);
		for (int i = 0; i <= steps; i++) {
			double t = steps == 0 ? 0 : (double) i / steps;
			if (world.solidAt(a.getX() + (b.getX() - a.getX()) * t, a.getY() + (b.getY() - a.getY()) * t,
					a.getZ() + (b.getZ() - a.getZ()) * t))
				return false;
		}
		return true;
	}

	Location eyeLocation() {
		return getLocation().add(0, eyeHeight(), 0);
	}

	double eyeHeight() {
		return 1.0;
	}

	@Override
	void tick() {
		effects.replaceAll((t, ticks) -> ticks - 1);
		effects.values().removeIf(ticks -> ticks <= 0);
		super.tick();
	}

	@Override
	double gravity() {
		return 0.08;
	}

	@Override
	void move() {
		if (world.solidAt(loc.getX(), loc.getY(), loc.getZ()))
			loc.setY(Math.floor(loc.getY()) + 1);
		super.move();
	}
}
