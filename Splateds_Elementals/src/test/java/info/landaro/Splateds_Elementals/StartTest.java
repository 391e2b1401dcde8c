/*
 * Checks the plug-in's start and stop through helpers of ElementalsTestBase. The first test looks
 * at the files that enabling writes to the data folder and at the static settings read from them,
 * first with the defaults and then after a restart with user values. The second creates an
 * elemental, runs ticks until falling blocks exist, and checks that disabling the plug-in kills
 * the giant and leaves no falling blocks.
 */
package info.landaro.Splateds_Elementals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.junit.Test;

public class StartTest extends ElementalsTestBase {

	@Test
	public void enableSavesTheDefaultsAndReadsTheDataFolderConfig() throws Exception {
		File sample = new File(plugin.getDataFolder(), "elementals/earth.yml");
		assertTrue(new File(plugin.getDataFolder(), "config.yml").exists());
		assertTrue(sample.exists());
		assertEquals(500, Splateds_Elementals.MaxBlockCountPerElemental);
		assertFalse(Splateds_Elementals.isAffectWorld());

		writeElemental("earth", "Name: Mine");
		// These values differ from the defaults asserted above (500 and false), so the asserts
		// below pass only if the restart read them.
		restart("MaxBlockCountPerElemental: 7", "AffectWorld: true");
		assertEquals(7, Splateds_Elementals.MaxBlockCountPerElemental);
		assertTrue(Splateds_Elementals.isAffectWorld());
		// a key the user left out keeps the jar's default, and the user's sample stays
		assertTrue(Splateds_Elementals.CreateFlyingBlocksOnDeath);
		assertEquals("Name: Mine", new String(Files.readAllBytes(sample.toPath()), StandardCharsets.UTF_8).trim());
	}

	@Test
	public void theTickFormsElementalsAndDisableRemovesThem() {
		Entity giant = plugin.createElemental(at(0.5, 64, 8.5), "earth", null);
		tick(30);
		assertTrue(count(FallingBlock.class) > 0);
		server.getPluginManager().disablePlugin(plugin);
		assertTrue(giant.isDead());
		assertEquals(0, count(FallingBlock.class));
	}
}
