// Stand-in for the Bukkit API (not the real one): the server.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	String getName();
	String getVersion();
	Logger getLogger();
	BukkitScheduler getScheduler();
	PluginManager getPluginManager();
	List<World> getWorlds();
	World getWorld(String name);
	Collection<? extends Player> getOnlinePlayers();
	Player getPlayer(String name);
}
