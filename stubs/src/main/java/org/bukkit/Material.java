// Stand-in for the Bukkit API: the blocks the plug-in tests for.
package org.bukkit;

public enum Material {
    AIR, DIAMOND_BLOCK, EMERALD_BLOCK, GOLD_BLOCK, IRON_BLOCK, PRISMARINE, WALL_SIGN, SIGN_POST
}
