// Stand-in for the Bukkit API (not the real one): a few materials.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public enum Material {
	AIR(1), STONE(2), GRASS(2), DIRT(2), COBBLESTONE(2), WOOD(2), BEDROCK(2), WATER(1), LAVA(1), SAND(2),
	GRAVEL(2), GOLD_BLOCK(2), IRON_BLOCK(2), LOG(2), LEAVES(2), GLASS(2), WOOL(2), MOSSY_COBBLESTONE(2),
	OBSIDIAN(2), TORCH(1), FIRE(1), ICE(2), SNOW_BLOCK(2), CLAY(2), NETHERRACK(2), SOUL_SAND(2),
	GLOWSTONE(2), PACKED_ICE(2), MAGMA(2), STICK(0), DIAMOND(0), IRON_INGOT(0), BONE(0);

	private static final Map<String, Material> BY_NAME = new HashMap<String, Material>();
	static {
		for (Material m : values())
			BY_NAME.put(m.name(), m);
	}

	// 0 = not a block, 1 = block you can pass through, 2 = solid block
	private final int kind;

	Material(int kind) {
		this.kind = kind;
	}

	public boolean isBlock() {
		return kind > 0;
	}

	public boolean isSolid() {
		return kind == 2;
	}

	public static Material getMaterial(String name) {
		return BY_NAME.get(name);
	}
}
