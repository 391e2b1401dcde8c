/*
 * Keeps one golem's named parts, its health and size, and hands behaviour and animation to its
 * GolemBrain. Nothing happens until setSleep(false) is called. After that, each update() runs the
 * brain, then updates every part and adds up their block counts. It then starts a slow death when
 * life reaches zero, or kills the golem at once when the block total goes over the plugin limit.
 * While a controlling entity is set, the golem's position and its name follow that entity.
 */
package info.landaro.Splateds_Elementals.Elemental;

import info.landaro.Splateds_Elementals.Splateds_Elementals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Golem {
	private Splateds_Elementals plugin;
	private GolemBrain AI;
	/**
	 * Parts are keyed by their own name, so adding a part whose name is already present replaces
	 * the earlier part.
	 */
	private Map<String , GolemPart> body = new HashMap<String , GolemPart>();
	private Location mainLoc = null;
	/**
	 * A maxLife of 0 turns damage off: TakeDamage leaves life unchanged, and update skips the
	 * zero-life death check.
	 */
	private double maxLife = 200;
	private double life = 200;
	private double maxScale = 1; 
	private double scale = 1;
	private double moveSpeed = 1;
	private double turnSpeed = 20;
	private boolean Dead = false;
	private boolean Flying = false;
	private boolean FullyFormed = false;
	private boolean sleep = true;
	private String Name;
	private int totalblockcount =0;


	public Golem(Block block,
			          Splateds_Elementals plugin) {
		this.plugin = plugin;
		AI = new GolemBrain(this);
		// Centres the golem in the block, so the block at (10, 64, -3) gives (10.5, 64.5, -2.5).
		mainLoc =new Location(block.getWorld(), block.getX()+.5, block.getY()+.5, block.getZ()+.5);
	}

	public int getTotalblockcount() {
		return totalblockcount;
	}

	public void addPart(GolemPart part) {
		if (part == null){return;}
		this.getBody().put(part.getName(), part);
	}

	public void update() {
		// While asleep, the AI, the part updates, the formed flag and the block count all stay
		// frozen.
		if (sleep){return;}
		AI.AIUpdate();
		boolean formed = true;
		int totalblock = 0;
		for (Entry<String, GolemPart> entry : this.getBody().entrySet()) {
			GolemPart gp = entry.getValue();
			// Each part's update returns its block count, and these are added into the golem-wide
			// total.
			totalblock += gp.update(true);
			if (!gp.isFormed()) {
				formed = false;
			}
		}

		if (this.getLife()<=0 && this.maxLife != 0) {
			// The brain's die returns at once once its status is DYING, so this call can repeat
			// every tick until the dying animation ends.
			this.AI.die(false);
		}

		// Going over the limit skips the animation: dieFast(true) tears down every part and
		// empties the body map.
		if (totalblock > Splateds_Elementals.MaxBlockCountPerElemental) {
			Splateds_Elementals.warn("MaxBlockCountPerElemental exceded! "+this.getName()+" will die now!");
			this.dieFast(true);
		}

		FullyFormed = formed;
		if (!FullyFormed) {
			Splateds_Elementals.debug("---------------- total="+totalblock+"----------------");
		}

		this.totalblockcount = totalblock;
	}

	public void dieFast(boolean fast) {
		// A non-fast death is the animated path, the same one a zero-life golem takes.
		if (fast == false) {
			this.AI.die(false);
			return;
		}
		
		for (Entry<String, GolemPart> entry : this.getBody().entrySet()) {
			GolemPart gp = entry.getValue();
			gp.dieFast();
		}
		
		this.getBody().clear();
		this.setDead(true);
		this.AI.die(true);
	}

	public Location getMainLoc() {
		// With a controller, the stored mainLoc is ignored and the controller's current location
		// is returned.
		if (this.getAI().getControllEntity() == null) {
			return this.mainLoc;
		}else {
			return this.getAI().getControllEntity().getLocation();
		}
	}

	public void setMainLoc(Location _mainLoc) {
		this.mainLoc = _mainLoc;
	}

	public void addFireTicks(int i) {
	}

	public int getFireTicks() {
		return 0;
	}

	public Splateds_Elementals getPlugin() {
		return plugin;
	}
	
	public void TakeDamage(Player player, int damage,GolemPart gp) {
			// The hit is applied to the part first and then to the golem's shared life.
			gp.TakeDamage(player, damage);
			this.TakeDamage(player, damage);
	}
	
	public void TakeDamage(Player sorce, int damage) {
		this.AI.AddHateList(sorce,damage);
		if (this.maxLife != 0) {
			// Life is not clamped here and can go negative, for example 200 - 250 = -50. update()
			// treats any value of 0 or below as dead.
			this.life = this.getLife() - damage;
			Splateds_Elementals.debug(getLife()+" of "+this.getMaxlife());
		}
	}
	
	public double getMaxlife(){
		return this.maxLife;
	}
	
	public double getLife() {
		return life;
	}

	public void setLife(double HP) {
		// Clamps to the range [0, maxLife], so 250 with a maximum of 200 is stored as 200.
		if (HP > this.maxLife) {
			HP = this.maxLife;
		}
		if (HP < 0) {
			HP = 0;
		}
			
		this.life = HP;
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		// Only an upper bound of 3 is enforced, so zero or negative values are accepted.
		if (scale > 3) {
			scale = 3;
		}
		this.scale = scale;
	}

	public double Grow() {
		// Steps 1 → 1.5 → 2 → 2.5 → 3, then stays at 3 because setScale caps it.
		this.setScale( this.getScale()+0.5);
		return getScale();
	}

	public GolemPart getPart(String key) {
		return this.getBody().get(key);
	}

	public void LookAt(Location lookat) {
		// When a controller is set, getMainLoc follows that entity, so turning the stored location
		// would have no effect.
		if (this.AI.getControllEntity() != null) {return;}
		Location loc = getMainLoc().clone();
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
		// Converts radians to degrees and flips the sign. A target along −z has π here, which
		// gives −180.
		loc.setYaw(-loc.getYaw() * 180f / (float) Math.PI);
		
		setMainLoc(loc);
	}

	public boolean isFullyFormed() {
		return FullyFormed;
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
		moveSpeed = speed;
	}

	public boolean isFlying() {
		return Flying;
	}

	public void setFlying(boolean flying) {
		Flying = flying;
		Location f = this.getMainLoc();
		// Every call raises the position by 10 blocks, whether flying is being switched on or off.
		f.setY(f.getY()+10);
		this.setMainLoc(f);
	}

	public double getMaxLife() {
		return maxLife;
	}


	public void setMaxLife(double maxLife) {
		this.maxLife = maxLife;
		// Raising or lowering the maximum also refills life to the new maximum.
		this.life = maxLife;
	}

	public double getMaxScale() {
		return maxScale;
	}


	public void setMaxScale(double maxScale) {
		this.maxScale = maxScale;
	}

	public void Player(Player p) {
	}

	public double getTurnSpeed() {
		return turnSpeed;
	}


	public void setTurnSpeed(double turnSpeed) {
		this.turnSpeed = turnSpeed;
	}

	public void SetName(String string) {
		this.setName(string);
	}

	public Map<String , GolemPart> getBody() {
		return body;
	}


	public void addAnimation(String animationName, List<String> ani) {
		AI.addAnimation(animationName,ani);
	}

	public Map<String, List<String>> getAnimationList() {
		return AI.getAnimationList();
	}


	public void PlayAnimation(String animationName) {
		AI.PlayAnimation(animationName);
	}


	public void AnimationFinished(String animationName) {
		AI.AnimationFinished(animationName);
	}

	public boolean isDead() {
		return Dead;
	}

	public void setDead(boolean dead) {
		Dead = dead;
	}

	public String getName() {
		// A player controller's name is put in front, giving "<player>'s <Name>". Any other
		// controller gets the plain Name.
		if (AI.getControllEntity() != null && AI.getControllEntity() instanceof Player) {
			Player p = (Player) AI.getControllEntity();
			return p.getName()+"'s "+this.Name;
		}
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}

	public void setSleep(boolean b) {
		this.sleep  = b;
	}
	
	public void setControllEntity(LivingEntity lent) {
		this.AI.setControllEntity(lent);
	}
	
	public GolemBrain getAI() {
		return AI;
	}

}
