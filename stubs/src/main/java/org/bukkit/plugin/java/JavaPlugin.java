// Stand-in for the Bukkit API (not the real one): base class of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private String name;
	private String version;
	private File dataFolder;
	private File configFile;
	private Logger logger;
	private boolean enabled;
	private FileConfiguration config;

	// Called by the host (by reflection) right after construction.
	final void init(Server server, String name, String version, File dataFolder) {
		this.server = server;
		this.name = name;
		this.version = version;
		this.dataFolder = dataFolder;
		this.configFile = new File(dataFolder, "config.yml");
		// A plain java.util.logging Logger named after the plug-in, where Bukkit gives a
		// PluginLogger that prefixes each message with the plug-in's name.
		this.logger = Logger.getLogger(name);
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configFile);
		InputStream in = resource("config.yml");
		if (in != null) {
			try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				config.setDefaults(YamlConfiguration.loadConfiguration(r));
			} catch (IOException e) {
				getLogger().log(Level.SEVERE, "Cannot read the default config.yml", e);
			}
		}
	}

	public void saveDefaultConfig() {
		if (!configFile.exists())
			saveResource("config.yml", false);
	}

	public void saveResource(String resourcePath, boolean replace) {
		InputStream in = resourcePath == null ? null : resource(resourcePath.replace('\\', '/'));
		if (in == null)
			throw new IllegalArgumentException("No resource " + resourcePath + " in " + this);
		File out = new File(dataFolder, resourcePath);
		try (InputStream src = in) {
			if (out.exists() && !replace) {
				getLogger().warning(out + " exists already; not replacing it with the resource");
				return;
			}
			out.getParentFile().mkdirs();
			Files.copy(src, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Cannot write " + out, e);
		}
	}

	private InputStream resource(String filename) {
		return getClass().getClassLoader().getResourceAsStream(filename);
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		if (logger == null)
			logger = Logger.getLogger(getClass().getName());
		return logger;
	}

	public String getName() {
		return name;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	protected final void setEnabled(boolean enabled) {
		if (this.enabled == enabled)
			return;
		this.enabled = enabled;
		if (enabled)
			onEnable();
		else
			onDisable();
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public String toString() {
		return name + " v" + version;
	}
}
