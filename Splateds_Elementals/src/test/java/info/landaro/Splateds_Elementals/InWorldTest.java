/*
 * Each test builds an elemental through the plug-in, ticks the server and checks what the world
 * shows. The checks cover held blocks near part centres, part heights during an animation, the
 * player's health, and the Giant's effects and life. They also cover the route past a wall, rubble
 * and item counts on death, and the controller states of a player-attached elemental. Small
 * elemental files with a single part test one behaviour at a time. onLand keeps the centre of the
 * block where the last payload-carrying block landed.
 */
package info.landaro.Splateds_Elementals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import info.landaro.Splateds_Elementals.Elemental.ElementalBit;
import info.landaro.Splateds_Elementals.Elemental.ElementalBodyPart;
import info.landaro.Splateds_Elementals.TheBrains.GolemBrain.GolemState;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

/**
 * Elementals forming, animating, fighting, moving and dying as the host ticks them.
 */
public class InWorldTest extends ElementalsTestBase {

	/**
	 * Header line that every written file puts before its part lines.
	 */
	private static final String PARTS = "Body_Parts(PartName<>X,Y,Z<>Shape<>Links<>Specials<>Materials):";
	/**
	 * Stays null until a thrown block lands, which lets a test tell a close attack from a throw.
	 */
	private Location thrownLanding;

	/**
	 * MONITOR runs after the plug-in's own handler, and cancelled events still reach it, so a
	 * landing is seen even though the plug-in cancels it.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onLand(EntityChangeBlockEvent event) {
		if (event.getEntity().hasMetadata("HasANIPayload"))
			thrownLanding = event.getBlock().getLocation().add(0.5, 0, 0.5);
	}

	private FallingBlock bitBlock() {
		// Returns the first falling block tagged as an elemental bit, or null when there is none.
		for (FallingBlock block : world.getEntitiesByClass(FallingBlock.class))
			if (block.hasMetadata("ElementalBit"))
				return block;
		return null;
	}

	/**
	 * A ten-second limit stops the test if forming never settles.
	 */
	@Test(timeout = 10000)
	public void partsFormAroundTheirCentresAndLinksTradeBlocks() throws Exception {
		plugin.createElemental(at(0.5, 64, 8.5), "earth", null);
		// Sixty ticks give every part time to pull in its blocks.
		tick(60);
		for (String name : new String[] { "BODY", "ARM", "ARMm", "FIST" })
			assertFalse(name, blocksNear(created.getPart(name), 3).isEmpty());
		// HEAD has no materials of its own: it holds what BODY hands on
		assertFalse(blocksNear(created.getPart("HEAD"), 3).isEmpty());

		// a bit spawns its block when it is first moved, and again once that block is gone
		ElementalBit bit = new ElementalBit(created.getPart("BODY"));
		bit.setFallingBlock(Material.STONE, (byte) 0);
		created.addElementalBit(bit);
		tick(3);
		FallingBlock first = bitBlock();
		assertNotNull(first);
		// Removing the block leaves the bit without one, so it has to spawn a new block.
		first.remove();
		tick(3);
		assertNotNull(bitBlock());
		assertNotSame(first, bitBlock());

		// The second elemental stands at x 20.5 so its blocks do not mix with the first one's.
		writeElemental("halo", "Mat_list: STONE", PARTS, "- HALO<>0,3,0<>RING:400<><><>STONE");
		plugin.createElemental(at(20.5, 64, 8.5), "halo", null);
		tick(6);
		// Expects more than 300 held blocks within 3 of the centre after only 6 ticks.
		assertTrue(blocksNear(created.getPart("HALO"), 3).size() > 300);
	}

	@Test
	public void anAnimationMovesAPartAndResetBringsItBack() throws Exception {
		// The idle animation waits 20, moves CORE 8 above the main location, waits 40 and then
		// resets it.
		writeElemental("waver", "Mat_list: STONE", PARTS, "- CORE<>0,3,0<>DOT<><><>STONE",
				"ANI-IDLE:", "- DELAY_20", "- MOVE:CORE_0,8,0", "- DELAY_40", "- RESET:CORE_reset");
		Entity giant = plugin.createElemental(at(0.5, 64, 8.5), "waver", null);
		ElementalBodyPart core = created.getPart("CORE");
		double highest = 0;
		// Sampled every tick for 24 ticks to catch the highest point rather than a single moment.
		for (int i = 0; i < 24; i++) {
			tick(1);
			highest = Math.max(highest, core.GetCenter().getY() - giant.getLocation().getY());
		}
		assertEquals(8, highest, 0.01);
		// After 54 ticks in all, the reset has put CORE back at its file height of 3.
		tick(30);
		assertEquals(3, core.GetCenter().getY() - giant.getLocation().getY(), 0.01);
	}

	@Test
	public void aCloseAttackHurtsWhoeverHurtIt() {
		// Spawned 3 blocks from the player at 0.5, 64, 0.5, close enough to fight without
		// throwing.
		Entity giant = plugin.createElemental(at(0.5, 64, 3.5), "earth", null);
		plugin.damageElemental(giant, 1, 0, player);
		tick(100);
		assertTrue(player.getHealth() < 20);
		// No throw landed, so the health loss came from the close attack.
		assertEquals(null, thrownLanding);

		// whoever it hates leaves through a portal: it stops fighting and idles
		player.teleport(new Location(server.addWorld("nether"), 0.5, 64, 0.5));
		// Polls for up to 200 ticks and stops as soon as the elemental idles.
		for (int i = 0; i < 200 && created.getAI().getStatus() != GolemState.IDLE; i++)
			tick(1);
		assertEquals(GolemState.IDLE, created.getAI().getStatus());
	}

	@Test
	public void aThrownBlockLandsNearTheTargetAndHurtsIt() {
		Entity giant = plugin.createElemental(at(0.5, 64, 8.5), "earth", null);
		// Damage from the player makes the player its target; at 8 blocks away, the elemental
		// throws.
		plugin.damageElemental(giant, 1, 0, player);
		// Polls for the first landing, for at most 200 ticks.
		for (int i = 0; i < 200 && thrownLanding == null; i++)
			tick(1);
		assertNotNull(thrownLanding);
		// The landing must be within 2.5 blocks of the player.
		assertTrue(thrownLanding.distance(player.getLocation()) < 2.5);
		assertTrue(player.getHealth() < 20);
	}

	@Test
	public void theGiantIsAnInvisibleFireproofHolderOfTheElementalsLife() {
		LivingEntity giant = (LivingEntity) plugin.createElemental(at(0.5, 64, 8.5), "earth", null);
		tick(3);
		assertTrue(giant.hasPotionEffect(PotionEffectType.INVISIBILITY));
		assertTrue(giant.hasPotionEffect(PotionEffectType.FIRE_RESISTANCE));
		assertEquals("Earth Elemental", giant.getCustomName());
		// Damage to the Giant goes to the elemental's life, so 10 leaves 90, while the Giant
		// itself is healed back to full.
		giant.damage(10);
		tick(3);
		assertEquals(90, created.getLife(), 0);
		assertEquals(giant.getMaxHealth(), giant.getHealth(), 0);

		// killed by one hit, the Giant's whole health reaches the elemental and a new Giant controls it
		giant.damage(500);
		tick(3);
		LivingEntity next = created.getAI().getControllEntity();
		assertNotSame(giant, next);
		assertTrue(next.isValid());
		assertTrue(plugin.isElemental(next));
		// 500 damage on a life of 90 ends at 0, not below.
		assertEquals(0, created.getLife(), 0);
	}

	@Test
	public void aTargetBehindAWallIsReachedByAPath() throws Exception {
		writeElemental("walker", "Mat_list: STONE", PARTS, "- CORE<>0,2,0<>DOT<><><>STONE");
		// A stone wall on x 6 across z -4 to 4, three blocks high, stands between the Giant and
		// the player at x 12.5.
		for (int z = -4; z <= 4; z++)
			for (int y = 64; y < 67; y++)
				world.getBlockAt(6, y, z).setType(Material.STONE);
		player.teleport(at(12.5, 64, 0.5));
		LivingEntity giant = (LivingEntity) plugin.createElemental(at(0.5, 64, 0.5), "walker", null);
		// The walker file gives no fire resistance, unlike earth.
		assertFalse(giant.hasPotionEffect(PotionEffectType.FIRE_RESISTANCE));
		plugin.damageElemental(giant, 1, 0, player);
		tick(150);
		// The elemental must be past the wall within 150 ticks.
		assertTrue(giant.getLocation().getX() > 7);
	}

	@Test
	public void atLifeZeroItDiesIntoRubble() {
		Entity giant = plugin.createElemental(at(0.5, 64, 8.5), "earth", null);
		// at half life, parts hold items as well as blocks
		plugin.damageElemental(giant, 50, 0, null);
		tick(60);
		assertTrue(count(Item.class) > 0);
		// Another 100 on the 50 left brings life to zero.
		plugin.damageElemental(giant, 100, 0, null);
		tick(60);
		assertTrue(created.isDead());
		assertTrue(giant.isDead());
		assertFalse(plugin.isElemental(giant));
		// The rubble stays as world blocks.
		assertTrue(blocksAboveGround() > 0);
		// the items fell as blocks, and none is left lying
		assertEquals(0, count(Item.class));
	}

	@Test
	public void overTheBlockLimitItIsRemovedAtOnceWithoutRubble() throws Exception {
		// The file holds only this key; a limit of 5 is one the earth elemental exceeds as it
		// forms.
		restart("MaxBlockCountPerElemental: 5");
		Entity giant = plugin.createElemental(at(0.5, 64, 8.5), "earth", null);
		tick(30);
		assertTrue(created.isDead());
		assertTrue(giant.isDead());
		// Removed at once, with no falling blocks and no rubble left.
		assertEquals(0, count(FallingBlock.class));
		assertEquals(0, blocksAboveGround());
	}

	@Test
	public void anAnimationWithABadLineIsSkippedAndThrowLinesParse() throws Exception {
		writeElemental("faulty", "Mat_list: STONE", PARTS, "- CORE<>0,2,0<>DOT<><><>STONE",
				"ANI-IDLE:", "- BOGUS:CORE_1,2,3", "ANI-THROW:", "- THROW_OBJECT:CORE,DAMAGE:2:5_0,0,8");
		assertNotNull(plugin.createElemental(at(0.5, 64, 8.5), "faulty", null));
		// The IDLE stage with an unknown command is dropped on load, while the THROW line parses.
		assertFalse(created.getAnimationList().containsKey("IDLE"));
		assertTrue(created.getAnimationList().containsKey("THROW"));

		// added without the load's checks, a bad line is left out and the rest of its stage plays
		created.addAnimation("WAVE", Arrays.asList("BOGUS:CORE_1,2,3", "MOVE:CORE_0,8,0", "DELAY_5"));
		created.PlayAnimation("WAVE");
		tick(30);
		ElementalBodyPart core = created.getPart("CORE");
		// The MOVE after the bad line still lifted CORE 8 above the main location.
		assertEquals(8, core.GetCenter().getY() - created.getMainLoc().getY(), 0.01);
	}

	@Test
	public void aPlayerControllerGivesItsStates() throws Exception {
		writeElemental("rider", "Mat_list: STONE", "Special_Abilities:", "- AttachToPlayer", PARTS,
				"- CORE<>0,2,0<>DOT<><><>STONE", "ANI-CROUCHING:", "- DELAY_10", "ANI-BLOCKING:", "- DELAY_10");
		plugin.createElemental(at(0.5, 64, 0.5), "rider", player);
		// Sneaking gives CROUCHING within 9 ticks.
		player.setSneaking(true);
		tick(9);
		assertEquals(GolemState.CROUCHING, created.getAI().getStatus());
		// Blocking while still sneaking ends in BLOCKING.
		player.setBlocking(true);
		tick(15);
		assertEquals(GolemState.BLOCKING, created.getAI().getStatus());

		// an idle player goes through a portal into another world and still gives the states
		player.setBlocking(false);
		player.setSneaking(false);
		// 15 idle ticks before the portal, so the later CROUCHING comes from the new sneak.
		tick(15);
		player.teleport(new Location(server.addWorld("nether"), 0.5, 64, 0.5));
		player.setSneaking(true);
		// Polls for up to 30 ticks after the world change.
		for (int i = 0; i < 30 && created.getAI().getStatus() != GolemState.CROUCHING; i++)
			tick(1);
		assertEquals(GolemState.CROUCHING, created.getAI().getStatus());
	}
}
