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
	private final UUID uuid = UUID.randomUUID();
	private final EntityType type;
	private final Map<String, Map<Plugin, MetadataValue>> metadata = new HashMap<String, Map<Plugin, MetadataValue>>();
	StandInWorld world;
	Location loc;
	Vector velocity = new Vector();
	boolean dead;
	private int ticksLived, fireTicks;
	private String customName;

	StandInEntity(StandInWorld world, Location at, EntityType type) {
		this.world = world;
		this.type = type;
		this.loc = at.clone();
		loc.setWorld(world);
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

	public Vector getVelocity() {
		return velocity.clone();
	}

	public boolean teleport(Location to) {
		if (dead)
			return false;
		if (to.getWorld() instanceof StandInWorld && to.getWorld() != world) {
			world.remove(this);
			world = (StandInWorld) to.getWorld();
			world.add(this);
		}
		loc = to.clone();
		loc.setWorld(world);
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

	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> out = new ArrayList<Entity>();
		for (StandInEntity e : world.entityList())
			if (e != this && !e.dead && Math.abs(e.loc.getX() - loc.getX()) <= x
					&& Math.abs(e.loc.getY() - loc.getY()) <= y && Math.abs(e.loc.getZ() - loc.getZ()) <= z)
				out.add(e);
		return out;
	}

	public int getFireTicks() {
		return fireTicks;
	}

	public void setFireTicks(int ticks) {
		fireTicks = ticks;
	}

	public EntityType getType() {
		return type;
	}

	public int getEntityId() {
		return id;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String name) {
		customName = name;
	}

	public void sendMessage(String message) {
	}

	public void sendMessage(String[] messages) {
		for (String m : messages)
			sendMessage(m);
	}

	public String getName() {
		return customName != null ? customName : type.name();
	}

	public Server getServer() {
		return world.getServer();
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

	void move() {
		// a velocity that is no number (a normalized zero vector) moves nothing
		if (Double.isNaN(velocity.getX() + velocity.getY() + velocity.getZ()))
			velocity = new Vector();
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
			loc.setX(x += vx);
		}
		if (world.solidAt(x, y, z + vz)) {
			if (blocked())
				return;
			vz = 0;
		} else {
			loc.setZ(z + vz);
		}
		velocity = new Vector(vx, vy, vz).multiply(0.98);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{id=" + id + "," + loc + "}";
	}
}
