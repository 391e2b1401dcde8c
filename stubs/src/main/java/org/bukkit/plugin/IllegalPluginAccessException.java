// Stand-in for the Bukkit API (not the real one): thrown when a plug-in uses the server in a way it may not.
package org.bukkit.plugin;

public class IllegalPluginAccessException extends RuntimeException {
	public IllegalPluginAccessException(String message) {
		super(message);
	}
}
