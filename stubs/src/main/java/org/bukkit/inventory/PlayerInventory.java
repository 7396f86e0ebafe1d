// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class PlayerInventory {
	/**
	 * Holds Materials, not ItemStacks.
	 */
	public final List<Material> contents = new ArrayList<>();

	public void clear() { contents.clear(); }
}
