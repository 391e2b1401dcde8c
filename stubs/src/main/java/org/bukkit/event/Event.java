// Stand-in for the Bukkit API (not the real one): something that happened, passed to listeners.
package org.bukkit.event;

public abstract class Event {
	public Event() {
	}

	public abstract HandlerList getHandlers();
}
