// Stand-in host (not a Minecraft server): one flat world, a tick counter, a scheduler and a plug-in manager.
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.logging.Logger;

import org.bukkit.*;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {
	private final File workingDir;
	private final Logger logger = Logger.getLogger("StandIn");
	private final StandInWorld world;
	private final List<StandInWorld> worlds = new ArrayList<StandInWorld>();
	final StandInScheduler scheduler = new StandInScheduler(this);
	private final StandInPluginManager pluginManager = new StandInPluginManager(this);
	private long currentTick;

	public StandInServer(File workingDir) {
		this.workingDir = workingDir;
		this.world = (StandInWorld) addWorld("world");
		Bukkit.setServer(this);
	}

	public World getMainWorld() {
		return world;
	}

	// the host's part: another world, such as the one a portal leads to
	public World addWorld(String name) {
		StandInWorld w = new StandInWorld(this, name);
		worlds.add(w);
		return w;
	}

	Logger getLogger() {
		return logger;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Plugin loadPlugin() {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Map<?, ?> desc;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			if (in == null)
				throw new IllegalStateException("No plugin.yml on the class path");
			desc = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// A missing name, main or version becomes the text null here, where Bukkit rejects the
		// description. Unlike a server, onLoad is never called before enabling.
		String name = String.valueOf(desc.get("name"));
		String main = String.valueOf(desc.get("main"));
		String version = String.valueOf(desc.get("version"));
		try {
			JavaPlugin plugin = Class.forName(main, true, loader).asSubclass(JavaPlugin.class)
					.getDeclaredConstructor().newInstance();
			File folder = new File(workingDir, "plugins/" + name);
			folder.mkdirs();
			Method init = JavaPlugin.class.getDeclaredMethod("init", Server.class, String.class, String.class,
					File.class);
			init.setAccessible(true);
			init.invoke(plugin, this, name, version, folder);
			pluginManager.add(plugin);
			return plugin;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot load plug-in " + main, e);
		}
	}

	public void tick() {
		currentTick++;
		scheduler.runDue(currentTick);
		for (StandInWorld w : worlds)
			w.tick();
	}

	public long getCurrentTick() {
		return currentTick;
	}

	/**
	 * The player just appears. Unlike a server, no PlayerJoinEvent or login event is fired.
	 */
	public StandInPlayer addPlayer(String name, Location loc) {
		StandInWorld w = loc.getWorld() instanceof StandInWorld ? (StandInWorld) loc.getWorld() : world;
		return w.add(new StandInPlayer(w, loc, name));
	}
}
