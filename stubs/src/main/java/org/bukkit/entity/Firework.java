// Stand-in for the Bukkit API: a spawned firework, handing out copies of its meta.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework extends Entity {
	private FireworkMeta meta = new FireworkMeta();

	public Firework(Location location) { super(location); }

	public FireworkMeta getFireworkMeta() { return new FireworkMeta(meta); }

	public void setFireworkMeta(FireworkMeta meta) { this.meta = new FireworkMeta(meta); }
}
