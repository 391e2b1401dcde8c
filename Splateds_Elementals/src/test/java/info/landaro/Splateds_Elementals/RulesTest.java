/*
 * These tests call the path finder and a part's Throw directly, without a fight. They also read
 * part centres after turning the elemental toward set points. Walls are stone columns built on the
 * flat ground from y 64 up, and onLand records the block where a payload block came down.
 */
package info.landaro.Splateds_Elementals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import info.landaro.Splateds_Elementals.Elemental.ElementalBodyPart;
import info.landaro.Splateds_Elementals.TheBrains.pathing.thepath;
import info.landaro.Splateds_Elementals.animation.AniTools;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.junit.Test;

/**
 * The path finder and the location math, through the code that calls them.
 */
public class RulesTest extends ElementalsTestBase {

	private Block landed;

	@EventHandler(priority = EventPriority.MONITOR)
	public void onLand(EntityChangeBlockEvent event) {
		// At MONITOR this sees the landing after the plug-in's handler has cancelled it.
		if (event.getEntity().hasMetadata("HasANIPayload"))
			landed = event.getBlock();
	}

	/**
	 * The z range is inclusive at both ends.
	 */
	private void wall(int x, int fromZ, int toZ, int height) {
		for (int z = fromZ; z <= toZ; z++)
			for (int y = 64; y < 64 + height; y++)
				world.getBlockAt(x, y, z).setType(Material.STONE);
	}

	@Test
	public void runPathingGoesAroundAWallAndGivesNullWhereThereIsNoWay() {
		// A wall at x 5 across z -4 to 4, three high; a step climbs at most one block and needs
		// two free blocks above it, so the wall cannot be climbed from the ground.
		wall(5, -4, 4, 3);
		List<Location> path = thepath.runPathing(at(0.5, 64, 0.5), at(10.5, 64, 0.5));
		assertNotNull(path);
		Location last = path.get(path.size() - 1);
		assertEquals(10, last.getBlockX());
		assertEquals(0, last.getBlockZ());
		for (Location step : path) {
			// Each step is the block stood on, at y 63, one below the feet.
			assertEquals(63, step.getBlockY());
			// No step lies inside the wall's column.
			assertTrue(step.getBlockX() != 5 || Math.abs(step.getBlockZ()) > 4);
		}
		// end inside a closed ring of walls
		wall(20, -1, 1, 3);
		// The ring of x 20, x 22 and z -1 and 1 at x 21 encloses the end block at 21, 0.
		wall(22, -1, 1, 3);
		for (int y = 64; y < 67; y++) {
			world.getBlockAt(21, y, -1).setType(Material.STONE);
			world.getBlockAt(21, y, 1).setType(Material.STONE);
		}
		// Null when no route exists.
		assertNull(thepath.runPathing(at(0.5, 64, 0.5), at(21.5, 64, 0.5)));
	}

	@Test
	public void partCentresTurnWithTheElementalsFacing() {
		Entity giant = plugin.createElemental(at(0.5, 64, 0.5), "earth", null);
		tick(20);
		ElementalBodyPart fist = created.getPart("FIST");
		Location main = giant.getLocation();
		// FIST stands 3 up and 1.5 ahead
		created.getAI().setCurrentTarget(main.clone().add(10, 0, 0));
		Location toX = fist.GetCenter();
		assertEquals(main.getX() + 1.5, toX.getX(), 0.01);
		assertEquals(main.getY() + 3, toX.getY(), 0.01);
		assertEquals(main.getZ(), toX.getZ(), 0.01);
		// Facing -z moves the same 1.5 onto -z.
		created.getAI().setCurrentTarget(main.clone().add(0, 0, -10));
		Location toMinusZ = fist.GetCenter();
		assertEquals(main.getX(), toMinusZ.getX(), 0.01);
		assertEquals(main.getZ() - 1.5, toMinusZ.getZ(), 0.01);
	}

	@Test
	public void aThrownBlockLandsNearItsTarget() {
		plugin.createElemental(at(0.5, 64, 0.5), "earth", null);
		tick(3);
		ElementalBodyPart fist = created.getPart("FIST");
		Location target = at(9.5, 64, 6.5);
		// An EFFECT payload thrown as a STONE block at a target 9 and 6 blocks off.
		fist.Throw(AniTools.getPayload("EFFECT_0,0,0", created), target, "STONE");
		for (int i = 0; i < 200 && landed == null; i++)
			tick(1);
		assertNotNull(landed);
		// The landing must be within 2.5 of the target.
		assertTrue(landed.getLocation().add(0.5, 0, 0.5).distance(target) < 2.5);
		// a thrown block delivers its payload and does not become a world block
		assertEquals(Material.AIR, landed.getType());
	}
}
