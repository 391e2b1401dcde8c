// Stand-in for the Bukkit API (not the real one): static access to the current server.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static void setServer(Server s) {
		// This stub overwrites any server already set, whereas Bukkit throws once a server is set.
		server = s;
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}
}
