// Stand-in host (not a Minecraft server): a living entity: health, potion effects, eyes.
package standin;

import java.util.*;

import org.bukkit.Location;
import org.bukkit.entity.*;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StandInLiving extends StandInEntity implements LivingEntity {
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
	private double health, maxHealth;

	StandInLiving(StandInWorld world, Location at, EntityType type, double maxHealth) {
		super(world, at, type);
		this.health = this.maxHealth = maxHealth;
	}

	public void damage(double amount) {
		damage(amount, null);
	}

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

	public void setMaxHealth(double max) {
		if (max <= 0)
			throw new IllegalArgumentException("Max health must be greater than 0");
		maxHealth = max;
		health = Math.min(health, max);
	}

	// An effect of a type already active is refused (as without force).
	public boolean addPotionEffect(PotionEffect effect) {
		if (effects.containsKey(effect.getType()))
			return false;
		effects.put(effect.getType(), effect);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<PotionEffect>(effects.values());
	}

	public boolean hasLineOfSight(Entity other) {
		if (other.getWorld() != world)
			return false;
		Location a = getEyeLocation();
		Location b = other instanceof LivingEntity ? ((LivingEntity) other).getEyeLocation() : other.getLocation();
		int steps = (int) Math.ceil(a.distance(b) / 0.1);
		for (int i = 0; i <= steps; i++) {
			double t = steps == 0 ? 0 : (double) i / steps;
			if (world.solidAt(a.getX() + (b.getX() - a.getX()) * t, a.getY() + (b.getY() - a.getY()) * t,
					a.getZ() + (b.getZ() - a.getZ()) * t))
				return false;
		}
		return true;
	}

	public Location getEyeLocation() {
		return getLocation().add(0, getEyeHeight(), 0);
	}

	public double getEyeHeight() {
		return 1.0;
	}

	@Override
	void tick() {
		effects.replaceAll((t, p) -> new PotionEffect(t, p.getDuration() - 1, p.getAmplifier()));
		effects.values().removeIf(p -> p.getDuration() <= 0);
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
