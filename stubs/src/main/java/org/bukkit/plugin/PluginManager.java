// Stand-in for the Bukkit API (not the real one): loads plug-ins and passes events to their listeners.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
	void registerEvents(Listener listener, Plugin plugin);
	void callEvent(Event event);
	Plugin getPlugin(String name);
	void enablePlugin(Plugin plugin);
	void disablePlugin(Plugin plugin);
}
