/*
 * Builds one part of a golem out of live falling-block and dropped-item entities that are steered
 * each tick toward points around a moving center. The center comes from the golem's main location
 * plus per-part offsets that glide toward targets set by the offset setters, and update lays the
 * part's entities out as a dot, ball, ring or line around it. Spare entities spawned from the
 * material list are handed in turn to the parts named in the block dump, where they join that
 * part's incoming list until a shape slot takes them. Hits and death knock slot entities loose,
 * and dieFast removes everything the part still holds.
 */
package info.landaro.Splateds_Elementals.Elemental;

import info.landaro.Splateds_Elementals.Splateds_Elementals;
import info.landaro.Splateds_Elementals.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

public class GolemPart {

	public enum Shape {
		DOT, BALL, LINE, RING, BOX, EYE
	}

	private Shape shape = Shape.DOT;
	private Golem golem;

	/**
	 * Names of parts that surplus entities are passed to in turn; duplicates are kept, so a name
	 * listed twice receives twice as often.
	 */
	private List<String> BlockDump = new ArrayList<String>();
	/**
	 * Entries of the form "MATERIAL:data" that new entities are spawned from; while empty, the
	 * part only uses entities handed to it.
	 */
	private List<String> MatList = new ArrayList<String>();

	/**
	 * Entities flying toward this part that hold no shape slot yet; putABlockHere takes from the
	 * front, and update trades or removes the rest.
	 */
	private List<Entity> incomingblockList = new ArrayList<Entity>();

	/**
	 * Slot index to entity for the current shape; indexes are handed out from 0 on each update, so
	 * slot n is the n-th point that got an entity.
	 */
	private Map<Integer, Entity> Shapelist = new HashMap<Integer, Entity>();

	private double DefaultXOffset = 0;
	private double DefaultYOffset = 0;
	private double DefaultZOffset = 0;
	/**
	 * Targets the animated offsets move toward; reset sets them back to the defaults.
	 */
	private double AnXOffsetTarget = 0;
	private double AnYOffsetTarget = 0;
	private double AnZOffsetTarget = 0;
	/**
	 * Current offsets read by GetCenterOff; update moves them toward the targets by the golem's
	 * move speed.
	 */
	private double AnXOffset = 0;
	private double AnYOffset = 0;
	private double AnZOffset = 0;
	private double spinPow = 0;
	private double partScale = 1;

	/**
	 * Points per shape: ring points around 360 degrees, or for a ball its square root per angle,
	 * or steps along a line.
	 */
	private double shapeCount = 0;
	private double randPow = 0.05;
	/**
	 * Falling blocks and all entities made during this update; update zeroes both, and MakeEnt
	 * uses them to split blocks from items.
	 */
	private double bcount = 0;
	private double total = 0;
	private String name;
	private String shapeTarget;

	private int spin = 0;
	private int TradeCounter = 0;

	/**
	 * Age in ticks at which an incoming entity is traded onward; new entities start at this age.
	 */
	private int tradeAge = 50;
	/**
	 * Data value for STEP_SOUND played at each shape point; 0 or less plays nothing.
	 */
	private int stepEffect = -1;

	private boolean NoBoom = false;
	/**
	 * Set once an update sees incoming entities or materials, and never cleared.
	 */
	private boolean Formed = false;
	/**
	 * When set, no entities are generated or kept while all three offsets sit exactly at their
	 * defaults.
	 */
	private boolean genOnAni = false;

	public GolemPart(Golem owner, double xOffset, double yOffset,
			double zOffset, String partName) {
		DefaultXOffset = xOffset;
		DefaultYOffset = yOffset;
		DefaultZOffset = zOffset;
		name = partName;
		golem = owner;
		this.reset();
		// Copying the defaults after reset makes the part start at rest instead of gliding in from
		// zero.
		AnXOffset = DefaultXOffset;
		AnYOffset = DefaultYOffset;
		AnZOffset = DefaultZOffset;
	}

	/**
	 * Runs one tick: glide the offsets, advance spin, lay out the shape, then steer or trade the
	 * incoming entities. Returns the incoming plus slotted entity count.
	 */
	public int update(boolean move) {
		bcount = 0;
		total = 0;
		Location c = GetCenter();

		if (!Formed) {
			Splateds_Elementals.debug(name + " incomingblockList = "
					+ incomingblockList.size() + " Shapelist "
					+ Shapelist.size());
		}
		double speed = golem.getMoveSpeed();

		// Each axis moves by speed per call and snaps once within one step; with speed 0.3 going
		// from 0 to 1 it reads 0.3, 0.6, 0.9, then snaps to 1, after which neither comparison
		// changes it.
		if (Math.abs(AnXOffset - AnXOffsetTarget) < speed)
			AnXOffset = AnXOffsetTarget;
		if (AnXOffset < AnXOffsetTarget)
			AnXOffset += speed;
		if (AnXOffset > AnXOffsetTarget)
			AnXOffset -= speed;

		if (Math.abs(AnYOffset - AnYOffsetTarget) < speed)
			AnYOffset = AnYOffsetTarget;
		if (AnYOffset < AnYOffsetTarget)
			AnYOffset += speed;
		if (AnYOffset > AnYOffsetTarget)
			AnYOffset -= speed;

		if (Math.abs(AnZOffset - AnZOffsetTarget) < speed)
			AnZOffset = AnZOffsetTarget;
		if (AnZOffset < AnZOffsetTarget)
			AnZOffset += speed;
		if (AnZOffset > AnZOffsetTarget)
			AnZOffset -= speed;

		if (spinPow != 0) {
			// spinPow lies in [-1, 1], so at most 36 degrees are added per update; spinPow 0.5
			// adds 18, and spin is wrapped below 360 before each addition.
			int add = (int) (spinPow * 36);
			spin = (spin % 360) + add;
		}

		// BOX and EYE place no points, so with them the slot entities get no new velocity.
		if (shape == Shape.DOT)
			putABlockHere(c, 0);
		if (shape == Shape.BALL)
			ShapeBall();
		if (shape == Shape.RING)
			ShapeRing();
		if (shape == Shape.LINE)
			ShapeLine();

		Iterator<Entity> itmap = incomingblockList.iterator();
		while (itmap.hasNext()) {
			Entity flyingE = itmap.next();
			if (flyingE == null) {
				itmap.remove();
				continue;
			}

			if (flyingE.isDead()) {
				itmap.remove();
				continue;
			}

			if (TradeBlock(flyingE)) {
				itmap.remove();
				continue;
			}

			VectorCal(flyingE, c);

			if (flyingE.getTicksLived() > tradeAge) {
				flyingE.remove();
				itmap.remove();
			}
		}

		if (incomingblockList.size() > 0)
			Formed = true;
		if (MatList.size() > 0)
			Formed = true;
		return incomingblockList.size() + Shapelist.size();
	}

	/**
	 * Passes an entity on once it is within 1 block of the center (squared distance under 1) or
	 * has reached tradeAge. Targets come from BlockDump in turn through TradeCounter, which wraps
	 * to 0 past the end; an empty BlockDump or a missing target part removes the entity. Returns
	 * true whenever the entity left this part.
	 */
	private boolean TradeBlock(Entity flyingE) {
		Location c = GetCenter();
		double l = c.toVector().subtract(flyingE.getLocation().toVector())
				.lengthSquared();
		if (l < 1 || flyingE.getTicksLived() >= tradeAge) {
			if (BlockDump.size() == 0) {
				flyingE.remove();
				return true;
			}

			if (TradeCounter >= BlockDump.size())
				TradeCounter = 0;
			String to = BlockDump.get(TradeCounter);
			TradeCounter++;

			// parts named with a trailing "m" prefer the matching "m" target part
			GolemPart gp = this.getGolem().getPart(to);
			if (this.name.endsWith("m")) {
				GolemPart gpm = this.getGolem().getPart(to + "m");
				if (gpm != null) {
					gp = gpm;
				}
			}
			if (gp != null) {
				gp.AddBlock(flyingE);
				// Restarting the age at 1 gives the receiving part tradeAge ticks before it trades
				// the entity again; an entity left at tradeAge would be passed on at once.
				flyingE.setTicksLived(1);
				return true;
			}
			flyingE.remove();
			return true;
		}
		return false;
	}

	public void AddBlock(Entity flyingE) {
		incomingblockList.add(flyingE);
		// Setting metadata again under the same plugin replaces the previous part's tag, so the
		// entity names only its new owner.
		flyingE.setMetadata("GolemPart", new FixedMetadataValue(
				this.getGolem().getPlugin(), this));
	}

	/**
	 * Lays shapeCount+1 points evenly from this part's center to the target part's center, with
	 * the same "m" preference as TradeBlock; shapeCount 4 puts points at 0, 0.25, 0.5, 0.75 and 1
	 * of the way. Places nothing when the target part does not exist.
	 */
	private void ShapeLine() {
		GolemPart gp = golem.getPart(shapeTarget);
		if (this.name.endsWith("m")) {
			GolemPart gpm = this.getGolem().getPart(shapeTarget + "m");
			if (gpm != null) {
				gp = gpm;
			}
		}
		if (gp == null)
			return;
		Location loctarget = gp.GetCenter();
		Integer CageCount = 0;
		Vector vt;
		Vector v;
		for (int yw = 0; yw <= shapeCount; yw++) {
			// Location.add changes c in place, so the center is fetched fresh for every point.
			Location c = GetCenter();

			vt = loctarget.toVector().subtract(c.toVector());
			double d = 1 / shapeCount;
			v = vt.clone().multiply(d);
			v.multiply(yw);

			Location test = c.add(v);
			CageCount = putABlockHere(test, CageCount);
		}

	}

	/**
	 * Lays a flat ring of radius getScale() around the center: pitch 90 makes y zero, and spin
	 * turns the yaw of every point.
	 */
	private void ShapeRing() {
		Location c = GetCenter();
		Integer CageCount = 0;
		// The step is truncated to an int; shapeCount 8 gives 45 degrees and eight points, and a
		// shapeCount above 360 keeps a step of 1 degree, giving 359 points.
		int testangle = Math.max(1, (int) (360 / shapeCount));
		for (int yw = 1; yw < 360; yw += testangle) {
			c.setPitch(90);
			c.setYaw(yw + spin);
			double pitch = (c.getPitch() * Math.PI) / 180;
			double yaw = (c.getYaw() * Math.PI) / 180;
			double x = Math.sin(pitch) * Math.cos(yaw);
			double z = Math.sin(pitch) * Math.sin(yaw);
			double y = Math.cos(pitch);

			Vector v = new Vector(x, y, z);
			v.multiply(this.getScale());
			Location test = new Location(c.getWorld(), c.getX() + v.getX(),
					c.getY() + v.getY(), c.getZ() + v.getZ());

			CageCount = putABlockHere(test, CageCount);
		}
	}

	private void ShapeBall() {
		Location c = GetCenter();
		Integer CageCount = 0;
		// Both steps are truncated to ints; shapeCount 16 gives 90 and 45 degrees, so pitch takes
		// 90, 180, 270 and yaw 0, 45, 90, 135, for twelve points. A shapeCount of 1 or less makes
		// angle360 at least 360 and places no points. Yaw also follows the golem's facing.
		double squ = Math.sqrt(shapeCount);
		int angle360 = (int) (360 / squ);
		int angle180 = (int) (180 / squ);
		for (int ph = angle360; ph < 360; ph += angle360) {
			for (int yw = 0; yw < 180; yw += angle180) {
				c.setPitch(ph);
				c.setYaw(golem.getMainLoc().getYaw() + yw + spin);
				double pitch = (c.getPitch() * Math.PI) / 180;
				double yaw = (c.getYaw() * Math.PI) / 180;
				double x = Math.sin(pitch) * Math.cos(yaw);
				double z = Math.sin(pitch) * Math.sin(yaw);
				double y = Math.cos(pitch);
				Vector v = new Vector(x, y, z);
				v.multiply(this.getScale());
				Location test = new Location(c.getWorld(), c.getX()
						+ v.getX(), c.getY() + v.getY(), c.getZ() + v.getZ());

				CageCount = putABlockHere(test, CageCount);
			}
		}
	}

	/**
	 * Fills slot CageCount at point test and returns the next free slot index. The slot keeps its
	 * entity while alive, else takes a new one from MatList, else the front of the incoming list;
	 * the index advances only when the slot got an entity, so a point without one leaves it for
	 * the next.
	 */
	private Integer putABlockHere(Location test, Integer CageCount) {

		if (stepEffect > 0)
			test.getWorld().playEffect(test, Effect.STEP_SOUND, stepEffect);

		// Explodes with power 4 when the point lies inside a non-air block, the global switch is
		// on and NoBoom is unset.
		if (test.getBlock().getType() != Material.AIR
				&& Splateds_Elementals.FlyingBlockImpactExplosion && !NoBoom)
			test.getWorld().createExplosion(test, 4);

		Entity flyingE = Shapelist.get(CageCount);
		if (flyingE != null) {
			// An entity removed here is dead by the next check, so the slot is emptied at once.
			if (genOnAni && AnXOffset == DefaultXOffset
					&& AnYOffset == DefaultYOffset
					&& AnZOffset == DefaultZOffset)
				flyingE.remove();
			if (flyingE.isDead()) {
				flyingE = null;
				Shapelist.remove(CageCount);
			}
		}
		if (flyingE == null && MatList.size() != 0)
			flyingE = MakeEnt(test);
		if (flyingE == null && incomingblockList.size() != 0) {
			flyingE = incomingblockList.get(0);
			incomingblockList.remove(0);
		}
		if (flyingE != null) {
			Shapelist.put(CageCount, flyingE);
			VectorCal(flyingE, test);
			CageCount++;
		}

		if (MatList.size() != 0 && BlockDump.size() != 0) {
			// One extra entity per point goes to the incoming list; because new entities start at
			// tradeAge, the incoming loop later in the same update hands it to a BlockDump part.
			incomingblockList.add(MakeEnt(test));
		}

		return CageCount;
	}

	/**
	 * Picks a random entry, splits it at ":", and reads a material name and an integer data value;
	 * each entry needs both parts.
	 */
	private Entity MakeEnt(Location test) {
		if (MatList.size() == 0)
			return null;
		int index = Tools.rand.nextInt(MatList.size());
		String[] randomMat = MatList.get(index).split(":");
		Material mat = Material.getMaterial(randomMat[0]);
		int d = Integer.parseInt(randomMat[1]);
		return MakeEnt(test, mat, d);
	}

	private Entity MakeEnt(Location test, Material Mat, int d) {
		double max = golem.getMaxlife();
		if (golem.getMaxlife() == 0)
			max = golem.getLife();
		// A maxlife of 0 gives a lifeRatio of 1, so only blocks are made. With life 50 of 100 the
		// ratio is 0.5 and successive calls give block, block, item, block, item, block: about
		// half are blocks.
		double lifeRatio = golem.getLife() / max;

		total++;
		double ratio = bcount / total;

		if (genOnAni
				&& AnXOffset == DefaultXOffset
				&& AnYOffset == DefaultYOffset
				&& AnZOffset == DefaultZOffset)
			return null;

		Entity flyingE;
		World w = test.getWorld();
		if (ratio > lifeRatio) {
			// Items are stacks of 64 with the data value as durability.
			Item item = w.dropItem(test, new ItemStack(Mat, 64, (short) d));
			item.setFireTicks(golem.getFireTicks());
			flyingE = item;
		} else {
			bcount++;
			FallingBlock fb = w.spawnFallingBlock(test, Mat, (byte) d);
			fb.setDropItem(false);
			flyingE = fb;
		}
		flyingE.setTicksLived(tradeAge);
		flyingE
				.setMetadata("GolemPart", new FixedMetadataValue(this
						.getGolem().getPlugin(), this));

		if (randPow != 0) {
			// Each component of (0.5, 0.5, 0.5) minus a random vector lies in (-0.5, 0.5];
			// normalizing and scaling gives a push of length randPow, 0.05 by default.
			Vector rand = new Vector(0.5, 0.5, 0.5).subtract(Vector.getRandom());
			rand.normalize().multiply(randPow);
			flyingE.setVelocity(rand);
		}
		return flyingE;
	}

	/**
	 * Sets a velocity toward loc of length 0.2 plus 0.02 per block of distance from the part's
	 * center, so an entity 10 blocks away moves at 0.4; jitter of length randPow, a sideways spin
	 * push of length spinPow and 0.14 upward are added on top.
	 */
	private void VectorCal(Entity flyingE, Location loc) {
		Vector start = new Vector(0, 0, 0);
		Vector Grav = loc.toVector().subtract(flyingE.getLocation().toVector());
		Vector v = this.GetCenter().toVector()
				.subtract(flyingE.getLocation().toVector());
		double l2 = 0.02 * v.length();
		Grav.normalize().multiply(0.2 + l2);
		start.add(Grav);
		if (randPow != 0) {
			Vector rand = new Vector(0.5, 0.5, 0.5).subtract(Vector.getRandom());
			rand.normalize().multiply(randPow);
			start.add(rand);
		}
		if (spinPow != 0) {
			// (-z, 0, x) is Grav turned 90 degrees in the horizontal plane, so positive and
			// negative spinPow circle opposite ways.
			Vector Spin = new Vector(-Grav.getZ(), 0, Grav.getX());
			Spin.normalize().multiply(spinPow);
			start.add(Spin);
		}
		start.add(new Vector(0, 0.14, 0));
		flyingE.setVelocity(start);
		if (genOnAni && AnXOffset == DefaultXOffset
				&& AnYOffset == DefaultYOffset && AnZOffset == DefaultZOffset)
			flyingE.remove();
	}

	/**
	 * KnockBlocksOff takes the freed entities out of Shapelist first, so dieFast leaves them in
	 * the world and removes only the rest.
	 */
	public void PartExplode() {
		if (Splateds_Elementals.CreateFlyingBlocksOnDeath)
			KnockBlocksOff(this.GetCenter(), 0, true);
		dieFast();
	}

	/**
	 * Knocks off as many slot entities as the damage, pushed away from the player.
	 */
	public void TakeDamage(Player sorce, int damage) {
		if (Splateds_Elementals.CreateFlyingBlocksOnHit)
			KnockBlocksOff(sorce.getLocation(), damage, false);
	}

	/**
	 * Each freed entity moves away from center at 0.5 plus 0.4 upward and jitter of up to 0.15 per
	 * axis, loses its GolemPart tag and leaves Shapelist; fall zeroes push and lift. The count
	 * stops at 0, but a start of 0 goes to -1 and never matches, so every slot entity is freed.
	 * Entities that are neither items nor falling blocks stay.
	 */
	private void KnockBlocksOff(Location center, int numberofblocks,
			boolean fall) {
		double pow = 0.5;
		double up = 0.4;
		double rand = 0.3;

		if (fall) {
			pow = 0;
			up = 0;
		}

		Iterator<Entity> itmap = Shapelist.values().iterator();
		while (itmap.hasNext()) {
			Entity o = itmap.next();
			if (o instanceof Item) {
				Item item = (Item) o;
				// Items are swapped for falling blocks so they can be knocked off; the item entity
				// itself is removed.
				o = item.getWorld().spawnFallingBlock(item.getLocation(),
						item.getItemStack().getType(),
						item.getItemStack().getData().getData());
				item.remove();
			}
			if (!(o instanceof FallingBlock))
				continue;
			FallingBlock flyingE = (FallingBlock) o;
			flyingE.setDropItem(false);
			Vector v = flyingE.getLocation().toVector().subtract(
					center.toVector());
			v.normalize().multiply(pow);
			v.setY(v.getY() + up);
			v.add((new Vector(0.5, 0.5, 0.5)).subtract(Vector.getRandom())
					.multiply(rand));
			flyingE
					.removeMetadata("GolemPart", golem.getPlugin());
			flyingE.setVelocity(v);

			itmap.remove();
			numberofblocks--;
			if (numberofblocks == 0)
				break;
		}
	}

	/**
	 * Removes every slot and incoming entity from the world and empties BlockDump; MatList, shape
	 * and offsets stay.
	 */
	public void dieFast() {
		Entity flyingE;
		Iterator<Entity> itmap = Shapelist.values().iterator();
		while (itmap.hasNext()) {
			flyingE = itmap.next();
			flyingE.remove();
		}

		Iterator<Entity> it = incomingblockList.iterator();
		while (it.hasNext()) {
			flyingE = it.next();
			flyingE.remove();
		}
		Shapelist.clear();
		incomingblockList.clear();
		BlockDump.clear();
	}

	public Location GetCenter() {
		return GetCenterOff(0, 0, 0);
	}

	/**
	 * X offsets go sideways, Z forward and Y straight up, all times the golem scale; only the
	 * horizontal parts of forward plus side are used. Facing yaw 0 and pitch 0, forward is +Z and
	 * side is -X, so X offset 2 and Z offset 3 at scale 1 put the center 2 blocks toward -X and 3
	 * toward +Z.
	 */
	private Location GetCenterOff(double xOffset, double yOffset, double zOffset) {
		Location l = getGolem().getMainLoc();
		Vector vec = l.getDirection();
		vec.multiply(10);
		Location t = l.clone().add(vec);
		Vector forward = t.toVector().subtract(l.toVector());
		Vector side = new Vector(-forward.getZ(), forward.getY(), forward.getX());
		side.normalize();
		forward.normalize();

		double scale = getGolem().getScale();
		double x_offTotal = (AnXOffset + xOffset) * scale;
		double z_offTotal = (AnZOffset + zOffset) * scale;
		double y_offTotal = (AnYOffset + yOffset) * scale;

		side.multiply(x_offTotal);
		forward.multiply(z_offTotal);
		forward.add(side);

		return new Location(l.getWorld(), l.getX() + forward.getX(),
				l.getY() + y_offTotal, l.getZ() + forward.getZ());
	}

	/**
	 * Only the target changes; update moves the offset there over several calls.
	 */
	public void setXOffset(double XOffset) {
		AnXOffsetTarget = XOffset;
	}

	public void setYOffset(double YOffset) {
		AnYOffsetTarget = YOffset;
	}

	public void setZOffset(double ZOffset) {
		AnZOffsetTarget = ZOffset;
	}

	public void reset() {
		AnXOffsetTarget = DefaultXOffset;
		AnYOffsetTarget = DefaultYOffset;
		AnZOffsetTarget = DefaultZOffset;
	}

	public void addBlockDump(String name) {
		if (name == null)
			return;
		if (name.length() == 0)
			return;
		BlockDump.add(name);
	}

	public void addMat(String mat) {
		MatList.add(mat);
	}

	/**
	 * shapetarget names the part a LINE runs to; other shapes ignore it.
	 */
	public void setShape(Shape shape, double shapecount, String shapetarget) {
		this.shape = shape;
		this.shapeCount = shapecount;
		this.shapeTarget = shapetarget;
	}

	/**
	 * Clamps to -100..100 and stores a fraction, so 50 becomes 0.5.
	 */
	public void setSpin(double pow) {
		if (pow > 100)
			pow = 100;
		if (pow < -100)
			pow = -100;
		this.spinPow = pow / 100;
	}

	/**
	 * Not clamped; 5 gives the default 0.05.
	 */
	public void setRand(double pow) {
		this.randPow = pow / 100;
	}

	public Golem getGolem() {
		return golem;
	}

	public String getName() {
		return name;
	}

	/**
	 * Radius of rings and balls: partScale 2 with golem scale 1.5 gives 3 blocks.
	 */
	private double getScale() {
		return partScale * this.getGolem().getScale();
	}

	public boolean isFormed() {
		return Formed;
	}

	public void setScale(double scale) {
		this.partScale = scale;
	}

	public void setNoBoom(boolean noBoom) {
		NoBoom = noBoom;
	}

	public void setStepEffect(int effect) {
		stepEffect = effect;
	}

	public void setGenOnAni(boolean genOnAni) {
		this.genOnAni = genOnAni;
	}

}
