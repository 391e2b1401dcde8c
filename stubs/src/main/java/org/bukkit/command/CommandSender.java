// Stand-in for the Bukkit API (not the real one): something that can receive messages.
package org.bukkit.command;

public interface CommandSender {
	String getName();
}
