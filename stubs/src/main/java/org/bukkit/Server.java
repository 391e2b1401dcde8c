// Stand-in for the Bukkit API (not the real one): the server.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	BukkitScheduler getScheduler();
	PluginManager getPluginManager();
}
