/*
 * Each test fetches the enabled plug-in by name and uses it only through ElementalsAPI. A zombie
 * at -5.5, 64, 0.5 serves as an entity that is no elemental. Creation returns the controlling
 * entity, or null for a missing or failing file or a cancelled event. Recognition, damage and
 * scale work on that entity and refuse the zombie.
 */
package info.landaro.Splateds_Elementals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import info.landaro.api.elementals.ElementalsAPI;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Giant;
import org.junit.Before;
import org.junit.Test;

/**
 * The calls another plug-in makes on the plug-in that the server hands it.
 */
public class ElementalsAPITest extends ElementalsTestBase {

	private ElementalsAPI api;
	private Entity zombie;

	@Before
	public void getTheApi() {
		// The cast holds because the plug-in class implements ElementalsAPI.
		api = (ElementalsAPI) server.getPluginManager().getPlugin("Splateds_Elementals");
		zombie = world.spawnEntity(at(-5.5, 64, 0.5), EntityType.ZOMBIE);
	}

	@Test
	public void createElemental() throws Exception {
		// Mixed case still finds the sample earth.yml written at enable.
		Entity giant = api.createElemental(at(0.5, 64, 8.5), "EaRtH", player);
		assertTrue(giant instanceof Giant);
		assertSame(giant, created.getAI().getControllEntity());
		assertEquals("Earth Elemental", created.getName());

		assertNull(api.createElemental(at(0.5, 64, 8.5), "nothing", player));
		// The one part lists DIAMOND while Mat_list names only STONE; this load yields no
		// elemental.
		writeElemental("broken", "Mat_list: STONE",
				"Body_Parts(PartName<>X,Y,Z<>Shape<>Links<>Specials<>Materials):", "- ARM<>1,2,0<>DOT<><><>DIAMOND");
		assertNull(api.createElemental(at(0.5, 64, 8.5), "broken", player));

		cancelCreation = true;
		assertNull(api.createElemental(at(0.5, 64, 8.5), "earth", player));
		// The single Giant is the one from the first call, so neither null result nor the
		// cancelled creation spawned one.
		assertEquals(1, count(Giant.class));

		cancelCreation = false;
		writeElemental("rider", "Mat_list: STONE", "Special_Abilities:", "- AttachToPlayer",
				"Body_Parts(PartName<>X,Y,Z<>Shape<>Links<>Specials<>Materials):", "- CORE<>0,2,0<>DOT<><><>STONE");
		// With AttachToPlayer the creating player becomes the controller, and no second Giant
		// appears.
		assertSame(player, api.createElemental(at(0.5, 64, 0.5), "rider", player));
		assertEquals(1, count(Giant.class));
	}

	@Test
	public void isElemental() {
		Entity giant = api.createElemental(at(0.5, 64, 8.5), "earth", player);
		// Ten ticks give the BODY part time to spawn its falling blocks.
		tick(10);
		assertTrue(api.isElemental(giant));
		FallingBlock bodyBlock = blocksNear(created.getPart("BODY"), 10).get(0);
		assertTrue(api.isElemental(bodyBlock));
		assertFalse(api.isElemental(zombie));
	}

	@Test
	public void damageElemental() {
		Entity giant = api.createElemental(at(0.5, 64, 8.5), "earth", player);
		assertTrue(api.damageElemental(giant, 10, 0, player));
		// 10 damage from the player leaves life at 90 and makes the player the target.
		assertEquals(90, created.getLife(), 0);
		assertSame(player, created.getAI().getTarget());
		assertFalse(api.damageElemental(zombie, 10, 0, player));
	}

	@Test
	public void elementalScale() {
		Entity giant = api.createElemental(at(0.5, 64, 8.5), "earth", player);
		assertTrue(api.setElementalScale(giant, 2));
		assertEquals(2, api.getElementalScale(giant), 0);
		assertTrue(api.setElementalScale(giant, 5));
		// 5 is clamped, and 3 is read back.
		assertEquals(3, api.getElementalScale(giant), 0);
		assertFalse(api.setElementalScale(zombie, 2));
		assertEquals(0, api.getElementalScale(zombie), 0);
	}
}
