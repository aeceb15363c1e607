// Stand-in for the Bukkit server API: a handful of block and item materials.
package org.bukkit;

import java.util.Locale;

public enum Material
{
	AIR, STONE, DIRT, TNT, BEDROCK, DIAMOND_BLOCK, WATER_BUCKET, LAVA_BUCKET;

	// Any case, trimmed, spaces read as underscores, an optional minecraft: prefix; null when none matches
	public static Material matchMaterial(String name)
	{
		String key = name.trim().toUpperCase(Locale.ROOT).replace(' ', '_');
		if (key.startsWith("MINECRAFT:"))
			key = key.substring("MINECRAFT:".length());
		for (Material material : values())
			if (material.name().equals(key))
				return material;
		return null;
	}
}
