// Stand-in for the Bukkit API (not the real one): runs plug-in tasks on server ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);
	int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);
}
