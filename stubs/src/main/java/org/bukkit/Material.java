// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
	AIR, DIAMOND_BLOCK, EMERALD_BLOCK, GOLD_BLOCK, IRON_BLOCK, PRISMARINE, WALL_SIGN, SIGN_POST
}
