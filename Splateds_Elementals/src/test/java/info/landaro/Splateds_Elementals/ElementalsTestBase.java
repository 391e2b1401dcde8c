/*
 * onCreate records each created elemental and cancels the creation when cancelCreation is set.
 * restart and writeElemental put files into the plug-in's data folder, and tick advances the
 * server. blocksNear, blocksAboveGround and count read the world back for assertions.
 */
package info.landaro.Splateds_Elementals;

import info.landaro.Splateds_Elementals.Elemental.Elemental;
import info.landaro.Splateds_Elementals.Elemental.ElementalBodyPart;
import info.landaro.Splateds_Elementals.events.ElementalCreateEvent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.metadata.MetadataValue;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Starts the stand-in host in a temporary folder with the plug-in loaded from its plugin.yml and
 * enabled, and a player at 0.5, 64, 0.5.
 */
public abstract class ElementalsTestBase implements Listener {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected StandInServer server;
	protected World world;
	protected Splateds_Elementals plugin;
	protected StandInPlayer player;
	/** The elemental of the last ElementalCreateEvent. */
	protected Elemental created;
	protected boolean cancelCreation = false;

	@Before
	public void start() {
		// A fixed seed makes the plug-in's random choices repeat, so counts and positions assert
		// the same on every run.
		Tools.rand.setSeed(42);
		server = new StandInServer(folder.getRoot());
		world = server.getMainWorld();
		plugin = (Splateds_Elementals) server.loadPlugin();
		server.getPluginManager().enablePlugin(plugin);
		// Must follow enabling; listeners registered under a plug-in are dropped when it disables,
		// which is why restart registers again.
		server.getPluginManager().registerEvents(this, plugin);
		player = server.addPlayer("Steve", at(0.5, 64, 0.5));
	}

	@After
	public void stop() {
		// Skipped when the plug-in is already disabled, so disabling never runs twice.
		if (plugin.isEnabled())
			server.getPluginManager().disablePlugin(plugin);
	}

	@EventHandler
	public void onCreate(ElementalCreateEvent event) {
		// Recorded even when the event is then cancelled, so a test still sees what was loaded.
		created = event.getElemental();
		event.setCancelled(cancelCreation);
	}

	/** Restarts the plug-in with this config.yml in its data folder. */
	protected void restart(String... config) throws IOException {
		server.getPluginManager().disablePlugin(plugin);
		// The file is written while disabled, and reloadConfig then makes the next onEnable read
		// these lines instead of the cached config.
		write(new File(plugin.getDataFolder(), "config.yml"), config);
		plugin.reloadConfig();
		server.getPluginManager().enablePlugin(plugin);
		server.getPluginManager().registerEvents(this, plugin);
	}

	protected void writeElemental(String name, String... lines) throws IOException {
		// The name is the file stem that createElemental looks up: "halo" writes
		// elementals/halo.yml.
		write(new File(plugin.getDataFolder(), "elementals/" + name + ".yml"), lines);
	}

	private void write(File file, String... lines) throws IOException {
		// Creates the elementals folder on the first write.
		file.getParentFile().mkdirs();
		// Each argument becomes one line of the file.
		Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	protected Location at(double x, double y, double z) {
		return new Location(world, x, y, z);
	}

	protected void tick(int ticks) {
		for (int i = 0; i < ticks; i++)
			server.tick();
	}

	/** The falling blocks that the part holds, within reach of its centre. */
	protected List<FallingBlock> blocksNear(ElementalBodyPart part, double reach) {
		List<FallingBlock> held = new ArrayList<FallingBlock>();
		for (FallingBlock block : world.getEntitiesByClass(FallingBlock.class)) {
			for (MetadataValue value : block.getMetadata("GolemPart")) {
				// Matches the exact part object, and only blocks strictly closer than reach to its
				// centre.
				if (value.value() == part && block.getLocation().distance(part.GetCenter()) < reach)
					held.add(block);
			}
		}
		return held;
	}

	/** Solid blocks above the flat ground around the origin. */
	protected int blocksAboveGround() {
		int count = 0;
		// Covers x -20 to 20, z -20 to 30 and layers 64 to 71, just above the ground that paths
		// stand on at 63.
		for (int x = -20; x <= 20; x++)
			for (int z = -20; z <= 30; z++)
				for (int y = 64; y < 72; y++)
					if (world.getBlockAt(x, y, z).getType().isSolid())
						count++;
		return count;
	}

	protected long count(Class<? extends Entity> type) {
		return world.getEntitiesByClass(type).size();
	}
}
