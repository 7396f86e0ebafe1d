// Stand-in for the Bukkit API.
package org.bukkit.block;

/**
 * Set lines take effect at once here, with no update() as Bukkit needs.
 */
public class Sign extends BlockState {
	private final String[] lines = {"", "", "", ""};

	public String getLine(int index) { return lines[index]; }

	public void setLine(int index, String line) { lines[index] = line; }
}
