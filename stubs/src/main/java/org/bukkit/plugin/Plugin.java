// Stand-in for the Bukkit API (not the real one): a plug-in.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
	File getDataFolder();
	FileConfiguration getConfig();
	void saveConfig();
	void saveDefaultConfig();
	void reloadConfig();
	void saveResource(String resourcePath, boolean replace);
	InputStream getResource(String filename);
	Server getServer();
	Logger getLogger();
	String getName();
	boolean isEnabled();
	void onLoad();
	void onEnable();
	void onDisable();
}
