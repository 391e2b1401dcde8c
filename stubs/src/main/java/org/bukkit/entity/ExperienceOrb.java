// Stand-in for the Bukkit API (not the real one): an experience orb.
package org.bukkit.entity;

public interface ExperienceOrb extends Entity {
}
