// Stand-in for the Bukkit API (not the real one): a monster.
package org.bukkit.entity;

public interface Monster extends Creature {
}
