/*
 * Drives one elemental each tick. It keeps a controlling living entity (a spawned Giant or a
 * player) and moves that entity's damage onto the golem's own life. It derives a state from the
 * controller and plays the animation registered under that state's name. AIUpdate is the tick
 * entry: controller checks, then statusUpdate, then animation. A finished animation resets the
 * state to NONE so the next tick computes it again. Attacks pick an animation from the melee list,
 * and getTarget picks from the accumulated hate list.
 */
package info.landaro.Splateds_Elementals.TheBrains;

import info.landaro.Splateds_Elementals.Elemental.Elemental;
import info.landaro.Splateds_Elementals.Elemental.ElementalBodyPart;
import info.landaro.Splateds_Elementals.Splateds_Elementals;
import info.landaro.Splateds_Elementals.TheBrains.pathing.thepath;
import info.landaro.Splateds_Elementals.Tools;
import info.landaro.Splateds_Elementals.animation.AnimationFromString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Giant;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

public class GolemBrain {

	public enum AiType{
		NOAI,PLAYER,
		NORMAL,
		AGGRESSIVE,
	}
	public enum GolemState{
		NONE,
		FORMING,
		DYING,
		// movement
		IDLE,FLYING,HOVERING,CROUCHING,SNEAKING,WALKING,SPRINTING,
		// combat
		ATTACKING,BLOCKING,
		// jumping
		PREJUMP,JUMPING
	}
	/**
	 * Animation name to its command lines; PlayAnimation looks names up in upper case, so keys
	 * must be stored upper case.
	 */
	private Map<String,List<String>> AnimationList=new HashMap<String,List<String>>();
	/**
	 * Keys are either "y,z" offsets or a single maximum range, as parsed by getBestAttack.
	 */
	private Map<String,List<String>> MeleeList=new HashMap<String,List<String>>();

	/**
	 * Damage-like hate summed per entity by AddHateList; dead entities are pruned in getTarget.
	 */
	private Map<LivingEntity, Double> hatelist=new HashMap<LivingEntity, Double>();
	private List<String> MeleeHigh=new ArrayList<String>();
	private List<String> MeleeLow=new ArrayList<String>();
	
	/**
	 * Next animation to play; when null, AIUpdate uses the current status name instead.
	 */
	private String AnimationQue=null;
	/**
	 * True from the start of a listed animation until AnimationFinished, and while true AIUpdate
	 * starts nothing new.
	 */
	private boolean AnimationPlaying=false;
	/**
	 * Starts unlike Status, so the first tick logs the FORMING state.
	 */
	private GolemState lastStatus=GolemState.DYING;
	/**
	 * FORMING is kept by statusUpdate until an animation finish sets NONE, so a registered FORMING
	 * animation plays first.
	 */
	private GolemState Status=GolemState.FORMING;
	
	private AiType aiType=AiType.NORMAL;
	
	private Elemental golem;
	private LivingEntity ControllEntity=null;
	
	private Location LastMainLoc=null;
	private Location currentTargetLoc=null;
	
	private Location MainLoc=null;
	
	private GiantAI giantAI;
	private LivingEntity currentTarget=null;
	
	public GolemBrain(Elemental g,Location loc) {
		golem=g;
		MainLoc=loc;
		LastMainLoc=MainLoc;
	}
	public GolemState getStatus() {	
		return Status;
	}
	public void AIUpdate() {

		ControllEntityChecks();
		
		Status=statusUpdate();
		if ( lastStatus != Status){
			lastStatus = Status;
			Splateds_Elementals.debug(golem.getName()+" Status changed to " + Status);
		}
		// A NONE status plays nothing this tick.
		if (Status == GolemState.NONE) return;
		if (!AnimationPlaying) {
			// With nothing queued the state name is the animation, e.g. WALKING plays the
			// "WALKING" list.
			if ( AnimationQue==null) AnimationQue = Status.toString();

			if (AnimationQue!=null) {
				if (Status==GolemState.ATTACKING) {
					Splateds_Elementals.devDebug("BestAttack is "+AnimationQue);
				}
				PlayAnimation(AnimationQue);
			}
		}
		// When the main location moved or changed world, it is turned to face along that step and
		// becomes the new reference.
		if (LastMainLoc.getWorld()!=MainLoc.getWorld() || LastMainLoc.distance(MainLoc)>0) {
			float yaw = Tools.GetLookatYaw( LastMainLoc,MainLoc);
			MainLoc.setYaw(yaw);
			LastMainLoc=MainLoc;		
		}
	}

	/**
	 * Returns null and sets NONE when no target location is set. A "y,z" key yields a point offset
	 * from the main location, and a target within 2 blocks of it returns a random animation at
	 * once; HashMap order decides which matching key wins. Other keys are maximum ranges, and the
	 * smallest one still above the target distance wins: keys "5" and "10" with the target at 7
	 * pick "10".
	 */
	public String getBestAttack() {
		if ( currentTargetLoc==null) {
			Splateds_Elementals.devDebug("Nothing to attack");
			Status =GolemState.NONE;
			return null;
		}
		List<String> rangePick=null;
		Location startLocation=getMainLoc().clone();
		String attack=null;
		
		Map<String,List<String>> thelist=getAttackList();
		double range2ttarget = startLocation.distance(currentTargetLoc);
		double rd = Double.POSITIVE_INFINITY;

		
		for (String code : thelist.keySet()) {
			if ( code.contains(",")) {
				String[] yz = code.split(",");
				double y = Double.parseDouble(yz[0]);
				double z = Double.parseDouble(yz[1]);
				Location testloc=Tools.GetAngleOffSet(startLocation, 0, y, z);
				double d=currentTargetLoc.distance(testloc);
				if ( d <=2) {
					List<String> names = thelist.get(code);
					if (names.size()>0) {
						return names.get(Tools.rand.nextInt(names.size()));
					}
				}				
			}
			else {
				double rmaxD =Double.parseDouble(code);
				if (	 rmaxD<rd && range2ttarget < rmaxD ) {
					rd = rmaxD;
					rangePick = thelist.get(code);
				}
			}
		}
		if (rangePick!=null) { 
			attack = rangePick.get(Tools.rand.nextInt(rangePick.size()));
		}
		return attack;
	}
	/**
	 * On success the status becomes ATTACKING, which statusUpdate keeps, so the next tick plays
	 * the queued attack. Returns false when no attack fits the target's current location.
	 */
	public boolean AttackThis(LivingEntity target) {
		setCurrentTarget(target.getLocation());
		AnimationQue=getBestAttack();
		if ( AnimationQue==null) return false;
		Status=GolemState.ATTACKING;
		return true;
		
	}
	private void ControllEntityChecks() {

		if ( golem.NoAI)
			return;
		
		// A controller killed outright hands the health it lost on to the golem, and a new one takes
		// its place. A dead player stays the controller.
		if ( ControllEntity==null || ControllEntity.isDead() && !(ControllEntity instanceof Player)) {
			Splateds_Elementals.debug("ControllEntity mising!");
			// The controller's lost health is taken off the golem before it is replaced.
			if ( ControllEntity!=null)
				golem.setLife(golem.getLife()-(ControllEntity.getMaxHealth()-ControllEntity.getHealth()));
			// Cleared so the Giant check below builds a fresh GiantAI for the new controller.
			giantAI=null;
			// The new Giant spawns one block above the golem and carries the golem as
			// "ControllEntity" metadata.
			Location loc = golem.getMainLoc().clone().add(0,1,0);
			Entity ai=loc.getWorld().spawnEntity(loc, EntityType.GIANT);
			
			ai.setMetadata("ControllEntity",
			new FixedMetadataValue(Splateds_Elementals.getInstance(), golem));
			setControllEntity((LivingEntity)ai);
		}
		// The GiantAI is built once for each Giant controller, on its first tick.
		if (ControllEntity instanceof Giant) {
			if (giantAI==null) {
				giantAI = new GiantAI(ControllEntity,golem);
			}
			
			giantAI.upKeep();
		}
		
		// damage taken by the controlling entity is moved onto the golem's own life
		if ( ControllEntity.getHealth()<ControllEntity.getMaxHealth()) {
			// A golem with no maximum life takes no transferred damage.
			if ( golem.getMaxlife()==0) return;
			Splateds_Elementals.devDebug(ControllEntity.getType()
					+" hp ="+ControllEntity.getHealth()+" of "+ControllEntity.getMaxHealth()
					+" golem hp = "+golem.getLife()+" of "+golem.getMaxlife());
			// Controller at 80 of 100 with golem life 50: missing 20, the golem drops to 30 and
			// the controller is healed back to 100; golem life stops at 0.
			double missingHP=ControllEntity.getMaxHealth()-ControllEntity.getHealth();
			double ghp=golem.getLife()-missingHP;
			double cehp=ControllEntity.getHealth()+missingHP;
			if (ghp<0) {
				ghp=0;
			}
			if ( cehp>ControllEntity.getMaxHealth()) {
				cehp=ControllEntity.getMaxHealth();
			}
			golem.setLife(ghp);
			ControllEntity.setHealth(cehp);
		}
	}
	
	/**
	 * Any status other than NONE is kept as is; only NONE is recomputed from the controller.
	 */
	private GolemState statusUpdate() {
		if (Status != GolemState.NONE) 	
			return Status;
		
		if ( ControllEntity == null) 
			return GolemState.NONE;
		
		GolemState s =GolemState.IDLE;		
		// Counts as moving when the controller is more than 0.3 blocks from the last main
		// location, or in another world.
		boolean moveing = ControllEntity.getWorld()!=LastMainLoc.getWorld() || ControllEntity.getLocation().distance(LastMainLoc)>.3;

		// Later checks override earlier ones: blocking beats sneaking, sneaking beats flying,
		// flying beats sprinting. A player flying and sneaking while moving ends as SNEAKING.
		if ( ControllEntity instanceof Player) {
			Player p=(Player)ControllEntity;
			s= GolemState.IDLE;
			if (moveing) 				s= GolemState.WALKING;
			if (p.isSprinting() && moveing) 	s=GolemState.SPRINTING;
			if (p.isFlying()) {
				if ( moveing)
					s=GolemState.FLYING;
				else
					s=GolemState.HOVERING;
			}
			if (p.isSneaking()) {
				if ( moveing)
					s=GolemState.SNEAKING;
				else
					s=GolemState.CROUCHING;
			}
			if (p.isBlocking()) 	s=GolemState.BLOCKING;
		}
		
		// A Giant controller's state comes from its GiantAI; other entity types stay IDLE.
		if ( ControllEntity instanceof Giant) {
			s = giantAI.statusUpdate();
		}
		
		return s;
	}
	/**
	 * A call while already DYING does nothing. Fast death marks the golem dead and removes a
	 * non-player controller at once. Slow death plays DYING, and its finish explodes the body
	 * parts.
	 */
	public void die(boolean fast) {
		if ( Status == GolemState.DYING) return;
		if ( fast) {
			golem.setDead(true);
			if ( ControllEntity!=null) {
				if (!( ControllEntity instanceof Player)) 
					ControllEntity.remove();				
			}
		}else {
			Status=GolemState.DYING;
			PlayAnimation("DYING");
		}
	}
	/**
	 * Follows the controller's location, facing the current target if one is set, else keeping the
	 * last yaw.
	 */
	public Location getMainLoc() {
		if (getControllEntity()!=null)
			MainLoc = getControllEntity().getLocation();
		float yaw=LastMainLoc.getYaw();
		if ( currentTargetLoc !=null) {
			yaw=  Tools.GetLookatYaw(MainLoc, currentTargetLoc);
		}
		MainLoc.setYaw( yaw);
		return MainLoc;		
	}
	
	public void addAnimation(String name, List<String> ani) {
		getAnimationList().put(name,ani);
	}
	public Map<String, List<String>> getAnimationList() {
		return AnimationList;
	}

	public void PlayAnimation(String name) {
		
		if (!name.equalsIgnoreCase("idle") && !name.equalsIgnoreCase("WALKING"))
			Splateds_Elementals.debug("PlayAnimation "+name);
		
		// With no list under that name the animation counts as finished at once, so DYING or
		// PREJUMP still take effect without frames.
		List<String> list=getAnimationList().get(name.toUpperCase());
		if ( list==null) {
			AnimationFinished(name);
			return;
		}
		AnimationPlaying=true;
        AnimationFromString ani=new AnimationFromString(golem,list,name.toUpperCase());
        ani.run(new Runnable() {
            @Override
            public void run() {
                // Completion goes through the elemental's AnimationFinished.
                golem.AnimationFinished(name);
            }
        });
    }

	/**
	 * Clears the queue and sets NONE so the next tick recomputes the state. A finished attack
	 * drops its target location, so another attack needs a new AttackThis.
	 */
	public void AnimationFinished(String name) {
		AnimationQue=null;
		AnimationPlaying=false;
		if (Status==GolemState.ATTACKING) {
			currentTargetLoc=null;
		}
		Status=GolemState.NONE;
		if (name.equalsIgnoreCase("DYING")) {
			for (Map.Entry<String, ElementalBodyPart> entry : golem.getBody().entrySet()) {
				ElementalBodyPart gp = entry.getValue();
				gp.PartExplode();
			}
			golem.setDead(true);
			if ( !(ControllEntity instanceof Player) && ControllEntity !=null ) {
				ControllEntity.remove();
			}
		}
		else if ( name.equalsIgnoreCase("PREJUMP")) {
			// A finished PREJUMP leads straight into the jump.
			Jump();
		}		
	}
	
	private void Jump() {
		// JUMPING is kept until the next animation finish; only a Giant controller actually jumps.
		Status=GolemState.JUMPING;
		if (ControllEntity instanceof Giant) {
			giantAI.Jump();
		}
	}
	/**
	 * Hate adds up per entity, so hits of 3 then 4 give 7; a null entity is ignored.
	 */
	public void AddHateList(LivingEntity ent, double d) {
		if ( ent==null) return;
		Double dmg = hatelist.get(ent);
		if ( dmg==null) dmg=0D;
		dmg+=d;
		hatelist.put(ent, dmg);
		Splateds_Elementals.devDebug("i hate "+ent.getType()+" this much "+dmg);
	}
	public void setControllEntity(LivingEntity lent) {
		ControllEntity = lent;
		
	}
	public LivingEntity getControllEntity() {
		return ControllEntity;
	}
	public boolean GoHere(Block block) {
		// A null path means no route, and the path is handed to the GiantAI, so the controller
		// must be a Giant with its AI built.
		List<Location> path = thepath.runPathing(ControllEntity.getLocation(), block.getLocation());
		if ( path==null) return false;
		giantAI.setTeleportPath(path);
		return true;
	}
	public void addMeleeHigh(String ability) {
		MeleeHigh.add(ability);		
	}
	public void addMeleeLow(String ability) {
		MeleeLow.add(ability);		
	}
	public void setCurrentTarget(Location currentTarget) {
		currentTargetLoc = currentTarget;
	}
	public Map<String,List<String>> getAttackList() {
		return MeleeList;
	}
	public void addRangedAttackList(String ani, String part) {
	
	}
	public void addMeleeAttackList(String yz, String[] aniNames) {
		// Replaces any list already under the same key; the key format is the one getBestAttack
		// parses.
		MeleeList.put(yz, Arrays.asList(aniNames));
	}
	public AiType getAiType() {
		return aiType;
	}
	public void setAiType(AiType aiType) {
		this.aiType = aiType;
	}
	/**
	 * Prefers the nearest living entity within 30 blocks that has line of sight. If none
	 * qualifies, it falls back to the most hated entity in its world, regardless of distance or
	 * sight.
	 */
	public LivingEntity getTarget() {
		// A set current target is returned without consulting the hate list.
		if ( currentTarget!=null)
			return currentTarget;
		
	
		LivingEntity le=null;
		Location loc = golem.getMainLoc();
		double maxd=Double.POSITIVE_INFINITY;
		
		LivingEntity mostwanted=null;
		// Starting at 0 means only positive hate can make an entity most wanted.
		Double tophate=0D;
		for ( Iterator<LivingEntity> list = hatelist.keySet().iterator(); list.hasNext(); ) {
			LivingEntity mob=list.next();
			if (mob.isDead()) {
				// Removing through the iterator avoids modifying the map while it is iterated.
				list.remove();
				Splateds_Elementals.devDebug(mob.getType()+" is dead");
				continue;
			}
			// one in another world can be neither reached nor measured from here
			if (mob.getWorld()!=loc.getWorld()) continue;
			Double hate = hatelist.get(mob);
			// The most hated entity is chosen before the distance and sight checks, so a far or
			// hidden one can still be the fallback.
			if ( hate>tophate) {
				mostwanted=mob;
				tophate=hate;
			}
			double d=loc.distance(mob.getLocation());
			if ( d >=30 ) {
				Splateds_Elementals.devDebug(mob.getType()+" d >= 30");
				continue;
			}
			// A temporary orb 5 blocks above the main location is the point sight is tested
			// against, and it is removed right after.
			Entity orb=loc.getWorld().spawnEntity(new Location(loc.getWorld(),loc.getX(),loc.getY()+5,loc.getZ()), EntityType.EXPERIENCE_ORB);
			boolean los=mob.hasLineOfSight(orb);
			orb.remove();
			if (!los) {
				Splateds_Elementals.devDebug(mob.getType()+" no los");
				continue;
			}
			if (d<maxd) {
				maxd=d;
				le=mob;
			}			
		}
		if ( le == null) {
			le=mostwanted;
		}
		return le;
	}
}
