// Stand-in for the Bukkit API (not the real one): the order listeners run in, first to last.
package org.bukkit.event;

public enum EventPriority {
	/**
	 * Only two of Bukkit's six priorities; LOWEST, LOW, HIGH and HIGHEST are absent.
	 */
	NORMAL, MONITOR
}
