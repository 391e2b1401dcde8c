// Stand-in for the Bukkit API (not the real one): a stack of items.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class ItemStack {
	private final Material type;
	// the data value of the material, as in WOOL:14
	private final short damage;

	/**
	 * amount is dropped here; Bukkit's ItemStack keeps it for getAmount().
	 */
	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.damage = damage;
	}

	public Material getType() {
		return type;
	}

	public MaterialData getData() {
		return new MaterialData(type, (byte) damage);
	}
}
