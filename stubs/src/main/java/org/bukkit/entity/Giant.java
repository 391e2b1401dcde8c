// Stand-in for the Bukkit API (not the real one): a giant.
package org.bukkit.entity;

public interface Giant extends Monster {
}
