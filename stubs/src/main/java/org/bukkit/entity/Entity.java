// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Entity is a class here, whereas Bukkit's Entity is an interface.
 */
public class Entity {
	protected Location location;

	public Entity(Location location) { this.location = location; }

	public Location getLocation() { return location; }

	public World getWorld() { return location.getWorld(); }
}
