// Stand-in for the Bukkit API.
package org.bukkit;

public enum Sound {
	EXPLODE, ORB_PICKUP
}
