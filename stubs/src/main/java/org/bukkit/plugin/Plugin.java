// Stand-in for the Bukkit API (not the real one): a plug-in.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
	File getDataFolder();
	FileConfiguration getConfig();
	void saveDefaultConfig();
	void reloadConfig();
	void saveResource(String resourcePath, boolean replace);
	Server getServer();
	Logger getLogger();
	String getName();
	boolean isEnabled();
	void onEnable();
	void onDisable();
}
