/*
 * Steers a Giant entity that serves as an Elemental's body. Each statusUpdate call reports IDLE,
 * WALKING, ATTACKING or PREJUMP. It works from movement since the last call, from the target held
 * by the elemental's AI, and from a counter of calls that brought the giant no closer. As that
 * counter climbs it escalates from a forward shove to a path walked by teleporting one waypoint
 * per call, then to a jump. upKeep re-applies invisibility, fire resistance and the name, since
 * the short effects expire.
 */
package info.landaro.Splateds_Elementals.TheBrains;

import info.landaro.Splateds_Elementals.Elemental.Elemental;
import info.landaro.Splateds_Elementals.Splateds_Elementals;
import info.landaro.Splateds_Elementals.TheBrains.GolemBrain.AiType;
import info.landaro.Splateds_Elementals.TheBrains.GolemBrain.GolemState;
import info.landaro.Splateds_Elementals.TheBrains.pathing.thepath;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Giant;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class GiantAI {
	/**
	 * Position at the previous update; moving more than 0.3 blocks between calls means WALKING.
	 */
	private Location CELastLoc = null;
	private Giant giant= null;
	private Elemental golem = null;

	/**
	 * Last rounded horizontal distance to the target, compared against on the next call.
	 */
	private double distance2enemy=0.0;
	/**
	 * Counts calls that did not bring the giant closer; it drives the escalation steps and wraps
	 * back to 0 at 15.
	 */
	private int notAnyCloser = 0;
	
	/**
	 * Waypoints still to visit, consumed from the front one per statusUpdate; null means no path
	 * is active.
	 */
	private List<Location> teleportPath=null;

	
	public GiantAI(LivingEntity controllEntity,Elemental _golem) {
		// The controlling entity must be a Giant, or the cast throws.
		this.giant = (Giant)controllEntity;
		this.golem = _golem;
		
	}
	public GolemState statusUpdate() {
		GolemState s = GolemState.IDLE;
		// Seeding with the current position makes the first call report no movement.
		if(CELastLoc == null) {
			CELastLoc = giant.getLocation();
		}
		boolean moveing = giant.getLocation().distance(CELastLoc)>.3;
		CELastLoc = giant.getLocation();
		if(moveing) s = GolemState.WALKING;

		if(teleportPath!=null) {
			
			Splateds_Elementals.devDebug("this.teleportPath.size() = "+this.teleportPath.size());
			if(this.teleportPath.size()>0) {

				Location loc = this.teleportPath.get(0);
				this.teleportPath.remove(0);
				giant.teleport(loc);
				// Each teleport resets the stall counter so the jump step does not fire mid-path.
				this.notAnyCloser=0;
			}else {
				// Clearing the emptied path lets a new one be requested at the next stall count of
				// 5.
				this.teleportPath=null;
			}
		}
	
	    LivingEntity target = golem.getAI().getTarget();
		
        Splateds_Elementals.devDebug("my target is "+target);

        
		// Only aggressive elementals look for a new target themselves.
		if(target==null&&golem.getAI().getAiType()==AiType.AGGRESSIVE) target = FindLivingThing(null);
        giant.setTarget(target);

		if(target==null)return s;
		
		if(golem.getAI().AttackThis(target)) return GolemState.ATTACKING;
		
		Location g = giant.getLocation();
		Location t = target.getLocation();
        // Measuring at the target's height compares only the horizontal gap; rounding to tenths
        // turns 4.27 into 4.3.
        Location gwithy = new Location(g.getWorld(),g.getX(),t.getY(),g.getZ() );
        double d = (double)Math.round(gwithy.distance(t)*10)/10;
        
		golem.getAI().setCurrentTarget(target.getLocation());
        
        // Within 3 blocks the giant is pushed back slightly to keep its distance.
        if(d<3) vectorshove(-.2);
        // counts updates in which the distance to the target did not shrink
        if(d>=distance2enemy){
            notAnyCloser = notAnyCloser+1;
            Splateds_Elementals.devDebug(" notAnyCloser = "+ notAnyCloser+" d= "+d);
        }else{
            notAnyCloser =0;
            Splateds_Elementals.devDebug(" got closer!"+notAnyCloser+" d= "+d);
        }
        
        // Escalation: the 1st stalled call shoves forward, the 5th requests a path if none is
        // active, the 10th asks to jump, and the 15th restarts the count.
        if(notAnyCloser==1) vectorshove(.3);
        if(notAnyCloser==5&&this.teleportPath==null) {
            List<Location> path = thepath.runPathing(giant.getLocation(),target.getLocation());
            if(path==null) {
                Splateds_Elementals.devDebug("cant get there ");
            }else {
            	this.setTeleportPath(path);
            }
        }
        if(notAnyCloser==10&&CanJump(d)) s = GolemState.PREJUMP;
        if(notAnyCloser==15)notAnyCloser=0;
        distance2enemy=d;
		
		return s;
	}
	private LivingEntity FindLivingThing(LivingEntity lasttarget) {
		// Returns the first non-player living entity within a 10-block box that the giant can see
		// and that differs from the given entity.
		for(Entity e:giant.getNearbyEntities(10,10,10)) {
			if(e instanceof LivingEntity 
					&& !(e instanceof Player)
					&& !e.equals(lasttarget))
				if(giant.hasLineOfSight(e)) {
					Splateds_Elementals.devDebug("Target Aquired! "+e.getType());
					return (LivingEntity)e;
				}
		}
		return null;
	}
	
	
	private boolean CanJump(double d) {
		Splateds_Elementals.devDebug("ShouldJump distance to player ="+d);
		return true;
	}
	
	/**
	 * @param pow - horizontal push strength towards the target, negative pushes away
	 */
	public void vectorshove(double pow) {
    	Location loc = giant.getLocation();
		LivingEntity target = golem.getAI().getTarget();
		if(target==null)return;
        Location tloc = target.getLocation();
        Vector v = tloc.toVector().subtract(loc.toVector());
        // Y is cleared after scaling, so a height difference shortens the horizontal push.
        v.normalize().multiply(pow);
        v.setY(0);
        giant.setVelocity(v);
	}

	public void Jump() {
    	Location loc = giant.getLocation();
		LivingEntity target = golem.getAI().getTarget();
		if(target==null)return;
        Location tloc = target.getLocation();
        Vector v = tloc.toVector().subtract(loc.toVector());
        // Here Y is cleared before normalising, so the jump has horizontal length 1 and an upward
        // component of 1.
        v.setY(0);
        v.normalize();
        v.setY(v.getY()+1);
        giant.setVelocity(v);
	}
	
	public void upKeep() {
		giant.removePotionEffect(PotionEffectType.INVISIBILITY);
		// The 30-tick effect is re-applied on every call; a debug golem in dev-debug mode has it
		// removed again so it stays visible.
		giant.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 30, 1));
		if(Splateds_Elementals.devDebug&&golem.debugGolem) giant.removePotionEffect(PotionEffectType.INVISIBILITY);
		giant.removePotionEffect(PotionEffectType.FIRE_RESISTANCE);
		if(golem.FireProof) giant.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 30, 2));
	
		giant.setCustomName(golem.getName());


	}
	public void setTeleportPath(List<Location> path) {
		this.teleportPath = path;
		Splateds_Elementals.devDebug("setTeleportPath = "+path.size() );
	}
	
}
