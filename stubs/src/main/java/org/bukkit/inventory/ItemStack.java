// Stand-in for the Bukkit API (not the real one): a stack of items.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class ItemStack {
	private final Material type;

	public ItemStack(Material type, int amount) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public MaterialData getData() {
		return new MaterialData(type, (byte) 0);
	}
}
