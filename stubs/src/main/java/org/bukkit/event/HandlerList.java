// Stand-in for the Bukkit API (not the real one): the listeners of one event class, by priority.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
	private final List<RegisteredListener> listeners = new ArrayList<RegisteredListener>();
	private RegisteredListener[] baked;

	public synchronized void register(RegisteredListener listener) {
		if (listeners.contains(listener))
			throw new IllegalStateException("Listener already registered");
		listeners.add(listener);
		baked = null;
	}

	public synchronized void unregister(Plugin plugin) {
		if (listeners.removeIf(r -> r.getPlugin().equals(plugin)))
			baked = null;
	}

	// Sorted by priority; within one priority, in registration order.
	public synchronized RegisteredListener[] getRegisteredListeners() {
		if (baked == null) {
			List<RegisteredListener> sorted = new ArrayList<RegisteredListener>(listeners);
			sorted.sort(Comparator.comparing(RegisteredListener::getPriority));
			baked = sorted.toArray(new RegisteredListener[0]);
		}
		return baked;
	}
}
