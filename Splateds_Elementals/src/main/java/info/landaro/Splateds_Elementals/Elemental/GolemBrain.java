/*
 * Runs a golem's behaviour as a state machine whose state names double as animation keys. Each
 * AIUpdate first syncs the golem with its controlling entity. It then works out a state from the
 * controller's movement and player flags, and queues an animation named after any new state. The
 * queued animation plays only when none is running. AnimationFinished clears the queue and the
 * playing flag, ends FORMING by moving to IDLE, and finishes a death by exploding the parts and
 * marking the golem dead.
 */
package info.landaro.Splateds_Elementals.Elemental;

import info.landaro.Splateds_Elementals.Splateds_Elementals;
import info.landaro.Splateds_Elementals.animation.AnimationFromString;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class GolemBrain {

	/**
	 * Status.toString() is queued and looked up in upper case, so animation keys must match these
	 * names in upper case.
	 */
	public enum GolemState {FORMING, DYING, IDLE ,FLYING, HOVERING, CROUCHING, SNEAKING,WALKING,SPRINTING, ATTACKING, BLOCKING};
	
	private Map<String, List<String>> AnimationList = new HashMap<String, List<String>>();
	/**
	 * At most one animation name waits here. It is set only when empty and cleared only by
	 * AnimationFinished.
	 */
	private String AnimationQue = null;
	private boolean AnimationPlaying = false;
	/**
	 * lastStatus starts out different from Status, so the first AIUpdate queues the FORMING
	 * animation.
	 */
	private GolemState lastStatus = GolemState.DYING;
	private GolemState Status = GolemState.FORMING;
	private Golem golem;
	private LivingEntity ControllEntity = null;
	private Location CELastLoc = null;
	
	public GolemBrain(Golem g) {
		golem=g;
	}
	
	public GolemState getStatus() {
		return Status;
	}

	public void AIUpdate() {
		ControllEntityChecks();
		Status = statusUpdate();
		
		if (lastStatus != Status) {
			// A queued animation is not overwritten. A state change that happens while the queue
			// is full waits, and is queued once the queue is empty.
			if (AnimationQue == null) {
				lastStatus = Status;
				Splateds_Elementals.devDebug(golem.getName()+" Status changed to "+Status);
				AnimationQue = Status.toString();
			}
		}
		
		if(! AnimationPlaying && AnimationQue !=null) {
			PlayAnimation(AnimationQue);
		}
	}


	private void ControllEntityChecks() {
		if (ControllEntity == null) {return;}
		// Moves any damage the controller took onto the golem. For example, a controller at 14 of
		// 20 health is 6 short, so the golem goes from 200 to 194 and the controller is healed
		// back to 20.
		if (ControllEntity.getHealth() < ControllEntity.getMaxHealth() &&
					golem.getMaxlife() !=0) {
			Splateds_Elementals.devDebug(ControllEntity.getType()+" hp ="+ControllEntity.getHealth()+" of "+
					ControllEntity.getMaxHealth()
					+" golem hp = "+ golem.getLife() +" of "+golem.getMaxlife());
			double missingHP = (ControllEntity.getMaxHealth() - ControllEntity.getHealth());
			double ghp = (golem.getLife() - missingHP);
			double cehp = (ControllEntity.getHealth() + missingHP);
			
			// Golem life is floored at 0, and the controller's health is capped at its own
			// maximum.
			if (ghp < 0){ghp =0.0;}
			if (cehp > ControllEntity.getMaxHealth()){cehp = ControllEntity.getMaxHealth();}
			
			golem.setLife(ghp);
			ControllEntity.setHealth(cehp);
		}
		
		if (! (ControllEntity instanceof Player)) {
			ControllEntity.removePotionEffect(PotionEffectType.INVISIBILITY);
			// A non-player controller gets a short invisibility effect, renewed on every update,
			// and carries the golem's name as its custom name.
			ControllEntity.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 20, 1));
			ControllEntity.setCustomName(golem.getName());
		}
	}

	private GolemState statusUpdate() {
		// FORMING and DYING are left only by AnimationFinished, never by this movement check.
		if (ControllEntity == null || Status == GolemState.FORMING || Status == GolemState.DYING) {
			return Status;
		}
		
		GolemState s = GolemState.IDLE;

		// A controller that moved to another world starts measuring again from where it is now.
		if (CELastLoc == null || CELastLoc.getWorld() != ControllEntity.getWorld()) {
			CELastLoc=ControllEntity.getLocation();
		}
		// Counts as moving when the controller moved more than 0.3 blocks since the previous
		// update.
		boolean moveing = (ControllEntity.getLocation().distance(CELastLoc) > 0.3);
	
		if (ControllEntity instanceof Player) {
			Player p = (Player)ControllEntity;
			s = GolemState.IDLE;
			if (moveing) {s=GolemState.WALKING;}
			if (p.isSprinting() && moveing) {s=GolemState.SPRINTING;}
			if (p.isFlying()) {
				if (moveing) {
					s=GolemState.FLYING;
				}else {
					s=GolemState.HOVERING;
				}
			}
			if (p.isSneaking()) {
				if (moveing) {
					s=GolemState.SNEAKING;
				}else {
					s=GolemState.CROUCHING;
				}
			}
			// Later checks override earlier ones, so the priority is blocking, then sneaking or
			// crouching, then flying or hovering, then sprinting, then walking, then idle.
			if (p.isBlocking()) {s=GolemState.BLOCKING;}
			
		}else{
			if (ControllEntity instanceof Monster) {
				Monster mob = (Monster) ControllEntity;
				mob.getTarget();
			}
			
			if (moveing) {s=GolemState.WALKING;}
		}
		
		// Saved so that the next update measures movement from this point.
		CELastLoc = ControllEntity.getLocation();
		
		return s;
	}

	public void die(boolean fast) {
		if (this.Status == GolemState.DYING) {return;}
		// A fast death marks the golem dead and removes a non-player controller with no animation.
		// A slow death leaves that to the end of the DYING animation.
		if (fast) {
			golem.setDead(true);
			if (ControllEntity != null && !(ControllEntity instanceof Player)) {
				ControllEntity.remove();
			}
		}else {
			Status = GolemState.DYING;
			PlayAnimation("DYING");
		}

	}

	/**
	 * Uses the same yaw maths as Golem.LookAt but only returns the angle, in degrees, without
	 * moving anything.
	 */
	public float GetLookatYaw(Location lookat) {
		Location loc = golem.getMainLoc().clone();
		double dx = lookat.getX() - loc.getX();
		double dz = lookat.getZ() - loc.getZ();
		loc.setYaw(0);
		if (dx != 0) {
			// Set yaw
			if (dx < 0) {
				loc.setYaw((float) (3 * Math.PI / 2));
			} else {
				loc.setYaw((float) (Math.PI / 2));
			}
			loc.setYaw(loc.getYaw() - (float) Math.atan(dz / dx));
		} else if (dz < 0) {
			loc.setYaw((float) Math.PI);
		}
		loc.setYaw(-loc.getYaw() * 180f / (float) Math.PI);
		return loc.getYaw();
	}

	public void addAnimation(String name, List<String> ani) {
		this.getAnimationList().put(name, ani);
	}
	
	public Map<String, List<String>> getAnimationList() {
		return AnimationList;
	}

	public void PlayAnimation(String name) {
		List<String> list = this.getAnimationList().get(name.toUpperCase());
		// A name with no animation list is finished at once, so the state still moves on. For
		// example, a missing "DYING" list explodes the parts straight away.
		if (list == null) {
			this.AnimationFinished(name);
			return;
		}

		
		Splateds_Elementals.debug("PlayAnimation "+name);
		AnimationPlaying = true;
		
		AnimationFromString ani = new AnimationFromString(this.golem,list, name.toUpperCase());
		ani.run(new Runnable() {
			@Override
			public void run() {
				// The callback goes through the golem and back to this brain's AnimationFinished,
				// which clears the playing flag.
				golem.AnimationFinished(name);
			}
		});
	}

	public void AnimationFinished(String name) {
		Splateds_Elementals.debug("AnimationFinished "+name);
		// Clearing the queue lets the next AIUpdate queue a state change that was held back while
		// this one played.
		AnimationQue = null;
		AnimationPlaying = false;
		if (name.equalsIgnoreCase("Forming")) {
			Status = GolemState.IDLE;
			return;
		}
		// Every part explodes before the golem is marked dead, and only a non-player controller is
		// removed.
		if (name.equalsIgnoreCase("DYING")){
			for (Entry<String, GolemPart> entry : golem.getBody().entrySet()) {
				GolemPart gp =entry.getValue();
				gp.PartExplode();
			}
			golem.setDead(true);
			if (ControllEntity != null && ! (ControllEntity instanceof Player)) {
				ControllEntity.remove();
			}
			return;
		}
	}

	public void AddHateList(Player player, int i) {
		if (player != null) {
			Splateds_Elementals.debug(player.getName()+" hit me! Get him!");
			// A null player is ignored. A non-player controller receives a zero-damage hit
			// credited to the attacking player.
			if (ControllEntity != null && !(ControllEntity instanceof Player)) {
				ControllEntity.damage(0, player);
			}
		}
	}

	public void setControllEntity(LivingEntity lent) {
		ControllEntity = lent;
	}

	public LivingEntity getControllEntity() {
		return ControllEntity;
	}
	
}
