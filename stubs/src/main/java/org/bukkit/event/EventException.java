// Stand-in for the Bukkit API (not the real one): wraps what a listener threw.
package org.bukkit.event;

public class EventException extends Exception {
	public EventException(Throwable cause) {
		super(cause);
	}
}
