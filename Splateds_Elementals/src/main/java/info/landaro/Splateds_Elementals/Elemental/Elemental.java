/*
 * Models a creature built from named body parts and free-flying bits, steered by a GolemBrain that
 * is created at the centre of the creator block. An outside ticker calls update with a phase
 * number. While asleep nothing happens; otherwise phase 1 runs the brain, phase 2 updates the
 * parts, totals their blocks and handles death, and phase 3 moves the bits. Damage reaches the
 * parts and the creature through TakeDamage, which also feeds the brain's hate list. doDamage
 * hurts living entities near a point and can knock them back.
 */
package info.landaro.Splateds_Elementals.Elemental;

import info.landaro.Splateds_Elementals.Splateds_Elementals;
import info.landaro.Splateds_Elementals.TheBrains.GolemBrain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class Elemental {
	// Controll booleans
	public boolean NoAI = false;
	public boolean FireProof = false;
	public boolean debugGolem = false;
	public boolean KnockBack = false;
	public boolean FireDamage = false;

	private Splateds_Elementals plugin;
	private GolemBrain AI;
	private Map<String, ElementalBodyPart> elementalBodyParts = new HashMap<String, ElementalBodyPart>();
	private List<ElementalBit> elementalBits = new ArrayList<ElementalBit>();

	private double maxLife = 200.0;
	private double life = 200.0;
	private double maxScale = 1.0;
	private double scale = 1.0;
	private double moveSpeed = 1.00;
	private double turnSpeed = 20.0;
	private double damagePerHit = 2.0;
	private boolean Dead = false;
	private boolean Flying = false;
	private boolean sleep = true;
	private boolean immortal = false;
	private String Name;
	private String MatList;
	private int totalblockcount = 0;

	private double rotate = 0.0;

	/**
	 * Adds 0.5 to each block coordinate to get its centre, so block (10,64,-3) gives
	 * (10.5,64.5,-2.5); the brain is built from this Elemental and that point.
	 */
	public Elemental(final Block creatorblock, Splateds_Elementals plugin) {
		this.plugin = plugin;
		final Location loc = new Location(creatorblock.getWorld(),
				creatorblock.getX() + 0.5, creatorblock.getY() + 0.5,
				creatorblock.getZ() + 0.5);

		AI = new GolemBrain(this, loc);

	}

	public int getTotalblockcount() {
		return totalblockcount;
	}

	/**
	 * Parts are keyed by their own name, so a part whose name already exists replaces the older
	 * one; null is ignored.
	 */
	public void addPart(ElementalBodyPart part) {
		if (part != null)
			getBody().put(part.getName(), part);
	}

	/**
	 * Only counts 1, 2 and 3 do work, and other values return without effect. sleep starts true,
	 * so setSleep(false) must be called before any phase runs.
	 */
	public void update(int count) {
		if (sleep) {
			return;
		}
		if (count == 1) {
			AI.AIUpdate();
		}
		if (count == 3) {
			for (ElementalBit ebit : elementalBits) {
				ebit.update();
			}
		}

		if (count == 2) {

			int totalblock = 0;

			for (Entry<String, ElementalBodyPart> entry : getBody().entrySet()) {
				ElementalBodyPart gp = entry.getValue();
				// Each part's update(true) returns an int that is summed into this tick's block
				// total.
				totalblock += gp.update(true);
			}
			// Life is checked here rather than in TakeDamage, so death waits for the next phase-2
			// tick.
			if (!isImmortal() && getLife() <= 0.0) {
				AI.die(false);
			}
			// dieFast(true) clears the body, but totalblockcount still records the total that was
			// over the limit.
			if (totalblock > Splateds_Elementals.MaxBlockCountPerElemental) {
				Splateds_Elementals.warn("MaxBlockCountPerElemental exceded! "
						+ getName() + " will die now!");
				dieFast(true);
			}
			totalblockcount = totalblock;
		}

	}

	/**
	 * With noLoot false, only the brain's die(false) runs and the parts stay in the map. Otherwise
	 * each part dies fast, the map is emptied, the creature is marked dead and die(true) is
	 * called.
	 */
	public void dieFast(boolean noLoot) {
		if (!noLoot) {
			AI.die(false);
			return;
		}

		for (Entry<String, ElementalBodyPart> entry : getBody().entrySet()) {
			ElementalBodyPart gp = entry.getValue();
			gp.dieFast();
		}

		// The map is cleared after the loop because removing entries while iterating entrySet
		// would throw ConcurrentModificationException.
		getBody().clear();
		setDead(true);

		AI.die(true);
	}

	public Location getMainLoc() {
		return getAI().getMainLoc();
	}

	public void setRotate(double x) {
		rotate = x;
	}

	public void addFireTicks(int i) {

	}

	public int getFireTicks() {
		return 0;
	}

	public Splateds_Elementals getPlugin() {
		return plugin;
	}

	/**
	 * Applies the hit to the part first, then the same amount to the whole creature.
	 */
	public void TakeDamage(LivingEntity player, int damage,
			ElementalBodyPart gp) {
		gp.TakeDamage(player, damage);
		TakeDamage(player, damage);
	}

	/**
	 * Life is not clamped here, unlike setLife, so it can fall below zero; the phase-2 check
	 * catches any value of zero or less.
	 */
	public void TakeDamage(LivingEntity sorce, int damage) {
		AI.AddHateList(sorce, damage);
		if (!isImmortal()) {
			life = getLife() - damage;
			Splateds_Elementals.debug(getLife() + " of " + getMaxlife());
		}
	}

	public double getMaxlife() {
		return maxLife;
	}

	public double getLife() {
		return life;
	}

	/**
	 * Clamps to the range 0 to maxLife; for example, 250 with maxLife 200 becomes 200, and -5
	 * becomes 0.
	 */
	public void setLife(double HP) {
		if (HP > maxLife)
			HP = maxLife;

		if (HP < 0.0)
			HP = 0.0;

		life = HP;
	}

	public double getScale() {
		return scale;
	}

	/**
	 * Only an upper cap of 3.0 is applied; lower values pass unchanged.
	 */
	public void setScale(double scale) {
		if (scale > 3.0)
			scale = 3.0;
		this.scale = scale;
	}

	/**
	 * Each call adds 0.5 and returns the result: 1.0, 1.5, 2.0, 2.5, 3.0, then 3.0 again because
	 * of the cap.
	 */
	public double Grow() {
		setScale(getScale() + 0.5);
		return getScale();
	}

	public ElementalBodyPart getPart(String key) {
		return getBody().get(key);
	}

	/**
	 * "ALL" in any case returns the map's live key set rather than a new set. Any other name
	 * matches case-sensitively: "leg" returns "leg" and "legm" when both keys exist, and an empty
	 * set when neither does.
	 */
	public Set<String> getAnyPart(String name) {
		Set<String> parts = new HashSet<String>();
		if (name.equalsIgnoreCase("ALL"))
			return getBody().keySet();

		if (getBody().keySet().contains(name))
			parts.add(name);
		if (getBody().keySet().contains(name + "m"))
			parts.add(name + "m");
		return parts;
	}

	public double getTurnspeed() {
		return turnSpeed;
	}

	public void setTurnspeed(double turnspeed) {
		this.turnSpeed = turnspeed;
	}

	public double getMoveSpeed() {
		return moveSpeed;
	}

	public void setMoveSpeed(double speed) {
		this.moveSpeed = speed;
	}

	public boolean isFlying() {
		return Flying;
	}

	public void setFlying(boolean flying) {
		Flying = flying;
	}

	public double getMaxLife() {
		return maxLife;
	}

	/**
	 * Setting the maximum also refills life to that maximum.
	 */
	public void setMaxLife(double maxLife) {
		this.maxLife = maxLife;
		this.life = maxLife;
	}

	public double getMaxScale() {
		return maxScale;
	}

	public void setMaxScale(double maxScale) {
		this.maxScale = maxScale;
	}

	public double getTurnSpeed() {
		return turnSpeed;
	}

	public void setTurnSpeed(double turnSpeed) {
		this.turnSpeed = turnSpeed;
	}

	public void SetName(String name) {
		setName(name);
	}

	public Map<String, ElementalBodyPart> getBody() {
		return elementalBodyParts;
	}

	public void addAnimation(String animation, List<String> ani) {
		AI.addAnimation(animation, ani);
	}

	public Map<String, List<String>> getAnimationList() {
		return AI.getAnimationList();
	}

	public void PlayAnimation(String animation) {
		AI.PlayAnimation(animation);
	}

	public void AnimationFinished(String animation) {
		AI.AnimationFinished(animation);
	}

	public boolean isDead() {
		return Dead;
	}

	public void setDead(boolean dead) {
		Dead = dead;
	}

	public void Player(Player p) {

	}

	/**
	 * When the controlling entity is a Player, the player's name is prefixed, as in "Steve's
	 * Golem"; any other controller, or none, returns the bare name.
	 */
	public String getName() {
		if (AI.getControllEntity() != null) {

			if (AI.getControllEntity() instanceof Player) {
				Player p = (Player) AI.getControllEntity();
				return p.getName() + "'s " + Name;
			}
		}
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setSleep(boolean sleep) {
		this.sleep = sleep;
	}

	public void setControllEntity(LivingEntity lent) {
		AI.setControllEntity(lent);

	}

	public GolemBrain getAI() {
		return AI;
	}

	public void setNoAI(boolean noAI) {
		NoAI = noAI;
	}

	public boolean isImmortal() {
		return immortal;
	}

	public void setIsImmortal(boolean immortal) {
		this.immortal = immortal;
	}

	public void setFireProof(boolean fireProof) {
		FireProof = fireProof;
	}

	public double getDamagePerHit() {
		return damagePerHit;
	}

	public void setDamagePerHit(double damagePerHit) {
		this.damagePerHit = damagePerHit;
	}

	public void setFireDamage(boolean fireDamage) {
		FireDamage = fireDamage;
	}

	public void setKnockBack(boolean knockBack) {
		KnockBack = knockBack;
	}

	/**
	 * Stored in upper case; a null argument throws NullPointerException.
	 */
	public void setMatList(String matlist) {
		this.MatList = matlist.toUpperCase();
	}

	public String getMatList() {
		return this.MatList;

	}

	public void addElementalBit(ElementalBit ebit) {
		elementalBits.add(ebit);
	}

	@SuppressWarnings("deprecation")
	public void doDamage(Location c, double range, double dmg,
			double knockbackx, double knockbacky, double fireticks) {
		LivingEntity ce = getAI().getControllEntity();
		// A short-lived experience orb spawned at c acts as the probe for getNearbyEntities. The
		// search box is fixed at 2.5 blocks each way, and the orb is removed once the loop ends.
		Entity orb = c.getWorld().spawnEntity(c, EntityType.EXPERIENCE_ORB);
		if (Splateds_Elementals.debug) {
			orb.getWorld().playEffect(orb.getLocation(), Effect.STEP_SOUND, 152);
		}
		for (Entity e : orb.getNearbyEntities(2.50D, 2.50D, 2.50D)) {

			if (e instanceof LivingEntity) {
				// The controlling entity is never hit, and it is passed as the damage source.
				if (!e.equals(ce)) {
					LivingEntity le = (LivingEntity) e;
					le.damage(dmg, ce);
					// Knockback points horizontally from the main location toward the target. Its
					// length is knockbackx/100, and Y is replaced by knockbacky/100, so knockbackx
					// 50 and knockbacky 30 give a unit direction times 0.5 with Y set to 0.3.
					if (knockbacky != 0.0 || knockbackx != 0.0) {
						Vector vec = le.getLocation().toVector()
								.subtract(getMainLoc().toVector());
						vec.normalize().multiply(knockbackx / 100.0D);
						vec.setY(knockbacky / 100.0D);
						le.setVelocity(vec);
					}

				}

			}
		}

		orb.remove();
	}

}
