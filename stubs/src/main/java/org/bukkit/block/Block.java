// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private Material type = Material.AIR;
	private BlockState state = new BlockState();

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() { return type; }

	/** A sign block gets a Sign as its state, which keeps the sign's lines. */
	public void setType(Material type) {
		this.type = type;
		state = type == Material.WALL_SIGN || type == Material.SIGN_POST ? new Sign() : new BlockState();
	}

	public BlockState getState() { return state; }

	public Block getRelative(BlockFace face) { return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ()); }
}
