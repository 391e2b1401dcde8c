/*
 * A visual piece tied to one body part, shown as a falling-block entity kept at an offset from
 * that part's centre. setFallingBlock and setOffSet configure it, getEntity spawns the entity
 * lazily and respawns it when it is gone, and update steers it back toward its target point. While
 * the type is None, no entity is ever spawned and update does nothing.
 */
package info.landaro.Splateds_Elementals.Elemental;

import info.landaro.Splateds_Elementals.Splateds_Elementals;
import info.landaro.Splateds_Elementals.Tools;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

public class ElementalBit {
	private double xoff = 0.0D;
	private double yoff = 0.0D;
	private double zoff = 0.0D;
	private ElementalBodyPart bodyPart;
	private Material material;
	private byte data;
	private Entity myEntity;

	public enum BitType {
		None, FallingBlock
	}

	private BitType bitType = BitType.None;

	public ElementalBit(ElementalBodyPart elementalBodyPart) {
		this.bodyPart = elementalBodyPart;

	}

	@SuppressWarnings("deprecation")
	public void setFallingBlock(Material mat, byte dataValue) {
		material = mat;
		data = dataValue;
		bitType = BitType.FallingBlock;

	}

	public void setOffSet(double x, double y, double z) {
		xoff = x;
		yoff = y;
		zoff = z;
	}

	/**
	 * A new entity is spawned both when none exists yet and when the current one is no longer
	 * valid, so callers get a live entity, or null for type None.
	 */
	public Entity getEntity() {
		if (myEntity == null) {
			makeNew();
		}
		if (myEntity != null && !myEntity.isValid()) {
			makeNew();
		}
		return myEntity;
	}

	private void makeNew() {
		if (bitType == BitType.FallingBlock) {
			Location loc = bodyPart.GetCenter();
			World w = loc.getWorld();
			Location newloc = Tools.GetAngleOffSet(loc, xoff, yoff, zoff);
			// The spawn point is the part's centre shifted by the stored offsets through
			// Tools.GetAngleOffSet.
			FallingBlock ent = w.spawnFallingBlock(newloc, material, data);
			ent.setDropItem(false);
			// The metadata links the entity back to this bit, and setDropItem(false) stops it
			// dropping an item.
			ent.setMetadata("ElementalBit", new FixedMetadataValue(
					Splateds_Elementals.getInstance(), this));
			myEntity = ent;
		}
	}

	public void update() {

		VectorCal();
	}

	/**
	 * The velocity aims at the offset target with speed 0.20 plus 2% of the distance to the part's
	 * centre. For example, 5 blocks from the centre gives 0.20 + 0.10 = 0.30.
	 */
	private void VectorCal() {
		Entity flyingE = getEntity();
		if (flyingE == null)
			return;

		Location loc = Tools.GetAngleOffSet(bodyPart.GetCenter(), xoff, yoff,
				zoff);

		double spinPow = 0;
		double randPow = 0;

		Vector start = new Vector(0, 0, 0);
		Vector Grav = loc.toVector().subtract(flyingE.getLocation().toVector());

		Vector v = bodyPart.GetCenter().toVector()
				.subtract(flyingE.getLocation().toVector());

		double l2 = v.length() * 0.02;

		Grav.normalize().multiply(0.20 + l2);
		start.add(Grav);
		if (randPow != 0) {
			Vector rand = new Vector(0.5, 0.5, 0.5)
					.subtract(Vector.getRandom());
			rand.normalize().multiply(randPow);
			start.add(rand);
		}
		if (spinPow != 0) {
			Vector Spin = new Vector(
					-Grav.getZ(), 0, Grav.getX());
			Spin.normalize().multiply(spinPow);
			start.add(Spin);
		}

		// A constant upward 0.14 is added to every velocity, however far away the target is.
		start.add(new Vector(0, 0.14, 0));
		flyingE.setVelocity(start);

	}

}
