// Stand-in host (not a Minecraft server): base of every entity: position, velocity, metadata and simple falling motion.
package standin;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.*;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public abstract class StandInEntity implements Entity {
	private static final AtomicInteger IDS = new AtomicInteger();

	private final int id = IDS.incrementAndGet();
	private final EntityType type;
	private final Map<String, Map<Plugin, MetadataValue>> metadata = new HashMap<String, Map<Plugin, MetadataValue>>();
	StandInWorld world;
	Location loc;
	Vector velocity = new Vector(0.0, 0.0, 0.0);
	boolean dead;
	private int ticksLived, fireTicks;
	private String customName;

	StandInEntity(StandInWorld world, Location at, EntityType type) {
		this.world = world;
		this.type = type;
		this.loc = located(world, at.getX(), at.getY(), at.getZ(), at);
	}

	// A location in world w at x, y, z, facing as the given one (Location's setWorld, setX and setZ are not
	// part of this stand-in's API).
	static Location located(World w, double x, double y, double z, Location facing) {
		Location l = new Location(w, x, y, z);
		l.setYaw(facing.getYaw());
		l.setPitch(facing.getPitch());
		return l;
	}

	public Location getLocation() {
		return loc.clone();
	}

	public World getWorld() {
		return world;
	}

	public void setVelocity(Vector v) {
		velocity = v.clone();
	}

	public boolean teleport(Location to) {
		if (dead)
			return false;
		if (to.getWorld() instanceof StandInWorld && to.getWorld() != world) {
			world.remove(this);
			world = (StandInWorld) to.getWorld();
			world.add(this);
		}
		loc = located(world, to.getX(), to.getY(), to.getZ(), to);
		return true;
	}

	public int getTicksLived() {
		return ticksLived;
	}

	public void setTicksLived(int ticks) {
		ticksLived = ticks;
	}

	public boolean isDead() {
		return dead;
	}

	public boolean isValid() {
		return !dead && world.holds(this);
	}

	public void remove() {
		dead = true;
		world.remove(this);
	}

	/**
	 * Compares centre positions only, while Bukkit tests bounding boxes grown by x, y and z, so
	 * large entities are found less readily here.
	 */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> out = new ArrayList<Entity>();
		for (StandInEntity e : world.entityList())
			if (e != this && !e.dead && Math.abs(e.loc.getX() - loc.getX()) <= x
					&& Math.abs(e.loc.getY() - loc.getY()) <= y && Math.abs(e.loc.getZ() - loc.getZ()) <= z)
				out.add(e);
		return out;
	}

	/**
	 * Fire only counts down in tick. Unlike a server, a burning entity here takes no damage.
	 */
	public void setFireTicks(int ticks) {
		fireTicks = ticks;
	}

	public EntityType getType() {
		return type;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String name) {
		customName = name;
	}

	public String getName() {
		return customName != null ? customName : type.name();
	}

	public void setMetadata(String key, MetadataValue value) {
		if (value.getOwningPlugin() == null)
			throw new IllegalArgumentException("Metadata needs an owning plugin");
		metadata.computeIfAbsent(key, k -> new LinkedHashMap<Plugin, MetadataValue>()).put(value.getOwningPlugin(), value);
	}

	public List<MetadataValue> getMetadata(String key) {
		Map<Plugin, MetadataValue> byPlugin = metadata.get(key);
		return byPlugin == null ? new ArrayList<MetadataValue>() : new ArrayList<MetadataValue>(byPlugin.values());
	}

	public boolean hasMetadata(String key) {
		return metadata.containsKey(key);
	}

	public void removeMetadata(String key, Plugin owningPlugin) {
		Map<Plugin, MetadataValue> byPlugin = metadata.get(key);
		if (byPlugin != null && byPlugin.remove(owningPlugin) != null && byPlugin.isEmpty())
			metadata.remove(key);
	}

	void tick() {
		ticksLived++;
		if (fireTicks > 0)
			fireTicks--;
		move();
	}

	double gravity() {
		return 0.04;
	}

	// Called when a move would enter a solid block; true means the entity is gone.
	boolean blocked() {
		return false;
	}

	/**
	 * Moves a single point axis by axis (Y, then X, then Z), checking only the block that point
	 * would enter. A server collides the entity's whole bounding box, so results near block edges
	 * differ.
	 */
	void move() {
		// a velocity that is no number (a normalized zero vector) moves nothing
		if (Double.isNaN(velocity.getX() + velocity.getY() + velocity.getZ()))
			velocity = new Vector(0.0, 0.0, 0.0);
		double vx = velocity.getX(), vy = velocity.getY() - gravity(), vz = velocity.getZ();
		double x = loc.getX(), y = loc.getY(), z = loc.getZ();
		if (world.solidAt(x, y + vy, z)) {
			if (blocked())
				return;
			if (vy < 0)
				loc.setY(y = Math.floor(y + vy) + 1);
			vy = 0;
		} else {
			loc.setY(y += vy);
		}
		if (world.solidAt(x + vx, y, z)) {
			if (blocked())
				return;
			vx = 0;
		} else {
			loc = located(world, x += vx, y, z, loc);
		}
		if (world.solidAt(x, y, z + vz)) {
			if (blocked())
				return;
			vz = 0;
		} else {
			loc = located(world, x, y, z + vz, loc);
		}
		velocity = new Vector(vx, vy, vz).multiply(0.98);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{id=" + id + "," + loc + "}";
	}
}
