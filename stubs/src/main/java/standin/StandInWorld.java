// Stand-in host (not a Minecraft server): a flat world (grass at y=63, dirt below down to 0) that remembers block changes.
package standin;

import java.util.*;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {
	private final StandInServer server;
	private final String name;
	private final Map<List<Integer>, Material> types = new HashMap<List<Integer>, Material>();
	private final Map<List<Integer>, Byte> data = new HashMap<List<Integer>, Byte>();
	private final List<StandInEntity> entities = new ArrayList<StandInEntity>();

	StandInWorld(StandInServer server, String name) {
		this.server = server;
		this.name = name;
	}

	public StandInServer getServer() {
		return server;
	}

	public String getName() {
		return name;
	}

	Material typeAt(int x, int y, int z) {
		Material m = types.get(Arrays.asList(x, y, z));
		if (m != null)
			return m;
		return y == 63 ? Material.GRASS : y >= 0 && y < 63 ? Material.DIRT : Material.AIR;
	}

	byte dataAt(int x, int y, int z) {
		Byte b = data.get(Arrays.asList(x, y, z));
		return b == null ? 0 : b;
	}

	void set(int x, int y, int z, Material type, byte value) {
		if (type == null)
			throw new IllegalArgumentException("Material cannot be null");
		List<Integer> key = Arrays.asList(x, y, z);
		types.put(key, type);
		if (value == 0)
			data.remove(key);
		else
			data.put(key, value);
	}

	boolean solidAt(double x, double y, double z) {
		return typeAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)).isSolid();
	}

	public Block getBlockAt(int x, int y, int z) {
		return new StandInBlock(this, x, y, z);
	}

	public Block getBlockAt(Location location) {
		return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}

	<T extends StandInEntity> T add(T entity) {
		entities.add(entity);
		return entity;
	}

	void remove(StandInEntity entity) {
		entities.remove(entity);
	}

	boolean holds(StandInEntity entity) {
		return entities.contains(entity);
	}

	List<StandInEntity> entityList() {
		return entities;
	}

	/**
	 * Only giants, zombies and experience orbs can be spawned, and no CreatureSpawnEvent is fired.
	 * Bukkit spawns most entity types and fires that event for creatures.
	 */
	public Entity spawnEntity(Location location, EntityType type) {
		switch (type) {
		case GIANT:
			return add(new StandInGiant(this, location));
		case ZOMBIE:
			return add(new StandInZombie(this, location));
		case EXPERIENCE_ORB:
			return add(new StandInOrb(this, location));
		default:
			throw new IllegalArgumentException("The stand-in cannot spawn " + type);
		}
	}

	public FallingBlock spawnFallingBlock(Location location, Material material, byte data) {
		if (material == null || !material.isBlock())
			throw new IllegalArgumentException("Not a block: " + material);
		// like a server, the block starts at the centre of the block the location is in
		Location centre = new Location(this, location.getBlockX() + 0.5, location.getBlockY() + 0.5, location.getBlockZ() + 0.5);
		return add(new StandInFallingBlock(this, centre, material, data));
	}

	public Item dropItem(Location location, ItemStack item) {
		return add(new StandInItem(this, location, item));
	}

	/**
	 * Only clears solid blocks within a sphere of radius power. Unlike a server, it hurts and
	 * pushes no entity, drops no items and leaves non-solid blocks such as torches.
	 */
	public boolean createExplosion(Location location, float power) {
		int r = (int) Math.ceil(power);
		int bx = location.getBlockX(), by = location.getBlockY(), bz = location.getBlockZ();
		for (int x = bx - r; x <= bx + r; x++)
			for (int y = by - r; y <= by + r; y++)
				for (int z = bz - r; z <= bz + r; z++) {
					double dx = x + 0.5 - location.getX(), dy = y + 0.5 - location.getY(), dz = z + 0.5 - location.getZ();
					if (dx * dx + dy * dy + dz * dz <= power * power && typeAt(x, y, z).isSolid())
						set(x, y, z, Material.AIR, (byte) 0);
				}
		return true;
	}

	/**
	 * Does nothing, whereas a server shows the effect to nearby players.
	 */
	public void playEffect(Location location, Effect effect, int data) {
	}

	public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls) {
		List<T> out = new ArrayList<T>();
		for (StandInEntity e : entities)
			if (cls.isInstance(e))
				out.add(cls.cast(e));
		return out;
	}

	void tick() {
		for (StandInEntity e : new ArrayList<StandInEntity>(entities))
			if (!e.isDead())
				e.tick();
	}
}
