// Stand-in for the Bukkit API (not the real one): calls one listener method for an event.
package org.bukkit.plugin;

import org.bukkit.event.*;

public interface EventExecutor {
	void execute(Listener listener, Event event) throws EventException;
}
