// Stand-in for the Bukkit API (not the real one): visual effects (ignored by the stand-in host).
package org.bukkit;

public enum Effect {
	STEP_SOUND, MOBSPAWNER_FLAMES
}
