/*
 * Settings from config.yml are copied into static fields once in onEnable. A sync repeating task
 * then drives every elemental from the main server thread. Elementals join the list only through
 * createElemental, and only if ElementalCreateEvent is not cancelled. They leave it on the first
 * tick they are found dead, or when the plug-in disables. API calls map an entity to its elemental
 * either as the controlling entity or through "GolemPart" metadata owned by this plug-in.
 * onBlockLand uses the same metadata to keep body blocks from settling.
 */
package info.landaro.Splateds_Elementals;

import info.landaro.Splateds_Elementals.Elemental.Elemental;
import info.landaro.Splateds_Elementals.Elemental.ElementalBodyPart;
import info.landaro.Splateds_Elementals.Elemental.ElementalConstructor;
import info.landaro.Splateds_Elementals.animation.AniPayload;
import info.landaro.Splateds_Elementals.events.ElementalCreateEvent;
import info.landaro.api.elementals.ElementalsAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in: reads config.yml, keeps the live elementals and updates one phase of each every
 * tick, and serves the ElementalsAPI to other plug-ins.
 */
public class Splateds_Elementals extends JavaPlugin implements ElementalsAPI, Listener {

	// read from config.yml by onEnable
	public static boolean debug;
	/**
	 * Finer log switch read alongside debug; devDebug() prints only while it is true.
	 */
	public static boolean devDebug;
	public static int MaxBlockCountPerElemental;
	public static boolean FlyingBlockImpactExplosion;
	public static boolean CreateFlyingBlocksOnDeath;
	public static boolean CreateFlyingBlocksOnHit;
	private static boolean AffectWorld;
	/**
	 * Set at the start of onEnable; warn, debug and devDebug log through it, so they need the
	 * plug-in enabled first.
	 */
	private static Splateds_Elementals instance;

	/**
	 * Elementals in creation order, including ones that died since the last tick; each tick walks
	 * it and prunes the dead.
	 */
	private List<Elemental> elementals = new ArrayList<Elemental>();
	/**
	 * Last phase handed out; it starts at 0 so the first tick gives 1.
	 */
	private int phase = 0;

	public static Splateds_Elementals getInstance() {
		return instance;
	}

	public static boolean isAffectWorld() {
		return AffectWorld;
	}

	public static void warn(String s) {
		// Logs whatever the debug switches say.
		instance.getLogger().warning(s);
	}

	public static void debug(String s) {
		if (debug)
			instance.getLogger().info(s);
	}

	public static void devDebug(String s) {
		if (devDebug)
			instance.getLogger().info(s);
	}

	@Override
	public void onEnable() {
		instance = this;
		// Writes the bundled config.yml only when the data folder has none, so a first start has a
		// file to read.
		saveDefaultConfig();
		// A user's own copy of the sample is never overwritten.
		if (!new File(getDataFolder(), "elementals" + File.separator + "earth.yml").exists())
			saveResource("elementals/earth.yml", false);
		// Values are read once here; a changed file takes effect only after a disable,
		// reloadConfig and enable, as the tests' restart does.
		FileConfiguration config = getConfig();
		MaxBlockCountPerElemental = config.getInt("MaxBlockCountPerElemental");
		FlyingBlockImpactExplosion = config.getBoolean("FlyingBlockImpactExplosion");
		CreateFlyingBlocksOnDeath = config.getBoolean("CreateFlyingBlocksOnDeath");
		CreateFlyingBlocksOnHit = config.getBoolean("CreateFlyingBlocksOnHit");
		AffectWorld = config.getBoolean("AffectWorld");
		debug = config.getBoolean("debug");
		devDebug = config.getBoolean("devDebug");
		// Without this, onBlockLand would never receive EntityChangeBlockEvent.
		getServer().getPluginManager().registerEvents(this, this);
		// A one-tick delay and one-tick period make updateElementals run on every server tick from
		// the tick after enabling.
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			@Override
			public void run() {
				updateElementals();
			}
		}, 1, 1);
	}

	@Override
	public void onDisable() {
		// Each still-living elemental is ended with dieFast and dead ones are skipped; the list is
		// then emptied so a later enable starts with none.
		for (Elemental elemental : elementals) {
			if (!elemental.isDead())
				elemental.dieFast(true);
		}
		elementals.clear();
	}

	/**
	 * Each tick runs the next phase (1, 2, 3) of every live elemental; the dead ones leave.
	 */
	private void updateElementals() {
		// Cycles 1, 2, 3: 0 gives 1, 1 gives 2, 2 gives 3 and 3 gives 1 again, so each elemental
		// sees every phase once per three ticks.
		phase = phase % 3 + 1;
		// The explicit iterator lets dead entries be removed mid-loop; removing through the list
		// itself would throw ConcurrentModificationException.
		Iterator<Elemental> it = elementals.iterator();
		while (it.hasNext()) {
			Elemental elemental = it.next();
			if (elemental.isDead()) {
				// A dead elemental is dropped before its update, so it is not updated on the tick
				// it is found dead or after.
				it.remove();
				continue;
			}
			elemental.update(phase);
		}
	}

	/**
	 * A thrown block delivers its payload where it lands; neither it nor a body block becomes a
	 * world block. Knocked-off blocks have lost their part and land as rubble.
	 */
	@EventHandler
	public void onBlockLand(EntityChangeBlockEvent event) {
		Entity ent = event.getEntity();
		// Values that other plug-ins attached under the same key are ignored; each payload of this
		// plug-in is delivered where the entity stands, and the block change is cancelled.
		for (MetadataValue value : ent.getMetadata("HasANIPayload")) {
			if (value.getOwningPlugin() == this) {
				((AniPayload) value.value()).deliver(ent.getLocation());
				event.setCancelled(true);
			}
		}
		// A flying block that still carries a body part is cancelled as well, so it does not turn
		// into a world block.
		if (getPart(ent) != null)
			event.setCancelled(true);
	}

	@Override
	public Entity createElemental(Location loc, String target, CommandSender sender) {
		// A console or other non-living sender gives no owner, so the file loads with null.
		LivingEntity lent = null;
		if (sender instanceof LivingEntity)
			lent = (LivingEntity) sender;
		// Null here covers both a name with no file and a file that fails to load, as the API
		// test's "nothing" and "broken" cases show.
		Elemental elemental = ElementalConstructor.LoadFile(this, target, loc.getBlock(), lent);
		if (elemental == null)
			return null;
		// A listener that cancels this leaves the elemental out of the list and spawns no Giant,
		// which the API test checks by counting one Giant.
		ElementalCreateEvent event = new ElementalCreateEvent(elemental);
		getServer().getPluginManager().callEvent(event);
		if (event.isCancelled())
			return null;
		// Woken and listed before the first update, so later ticks continue it with phase updates.
		elemental.setSleep(false);
		elementals.add(elemental);
		// the first brain update spawns its Giant, unless it has a controller already
		elemental.update(1);
		// For AttachToPlayer the controller is the creating player; otherwise it is the Giant that
		// update(1) spawned.
		return elemental.getAI().getControllEntity();
	}

	@Override
	public boolean isElemental(Entity ent) {
		return getElemental(ent) != null;
	}

	@Override
	public boolean damageElemental(Entity ent, double damage, int attack, CommandSender sender) {
		Elemental elemental = getElemental(ent);
		if (elemental == null)
			return false;
		LivingEntity attacker = null;
		if (sender instanceof LivingEntity)
			attacker = (LivingEntity) sender;
		// Aimed damage needs both a body part and a living attacker; anything else, such as a
		// console hit on a body block, lands as whole-body damage. The cast truncates, so 10.9
		// becomes 10 and 0.5 becomes 0.
		ElementalBodyPart part = getPart(ent);
		if (part != null && attacker != null)
			elemental.TakeDamage(attacker, (int) damage, part);
		else
			elemental.TakeDamage(attacker, (int) damage);
		return true;
	}

	@Override
	public boolean setElementalScale(Entity ent, double scale) {
		Elemental elemental = getElemental(ent);
		if (elemental == null)
			return false;
		// Values above the cap are clamped: the API test sets 5 and reads back 3.
		elemental.setScale(scale);
		return true;
	}

	@Override
	public double getElementalScale(Entity ent) {
		Elemental elemental = getElemental(ent);
		// An entity that is no elemental reads as scale 0.
		if (elemental == null)
			return 0;
		return elemental.getScale();
	}

	/**
	 * The live elemental that the entity controls, or whose body part the entity is.
	 */
	private Elemental getElemental(Entity ent) {
		// The controller match skips dead elementals; the body-part match below returns the part's
		// elemental as it is.
		for (Elemental elemental : elementals) {
			if (!elemental.isDead() && ent.equals(elemental.getAI().getControllEntity()))
				return elemental;
		}
		ElementalBodyPart part = getPart(ent);
		if (part == null)
			return null;
		return part.getGolem();
	}

	private ElementalBodyPart getPart(Entity ent) {
		// Only this plug-in's values that are an ElementalBodyPart count, and the first such value
		// wins; an entity without one gives null.
		for (MetadataValue value : ent.getMetadata("GolemPart")) {
			if (value.getOwningPlugin() == this && value.value() instanceof ElementalBodyPart)
				return (ElementalBodyPart) value.value();
		}
		return null;
	}
}
