// Stand-in for Bukkit: the block types that the plug-in and the console use.
package org.bukkit;

public enum Material {
	AIR, GLOWSTONE, WOOL, GOLD_BLOCK, STONE_PLATE;

	/** The material of exactly that name, or null for a name it does not know. */
	public static Material getMaterial(String name) {
		for (Material m : values()) {
			if (m.name().equals(name)) return m;
		}
		return null;
	}
}
