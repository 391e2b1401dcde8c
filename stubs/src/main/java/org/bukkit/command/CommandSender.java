// Stand-in for the Bukkit API (not the real one): something that can receive messages.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
	void sendMessage(String message);
	void sendMessage(String[] messages);
	String getName();
	Server getServer();
}
