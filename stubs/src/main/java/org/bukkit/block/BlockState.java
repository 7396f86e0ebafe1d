// Stand-in for the Bukkit API: the state of a block with nothing more to keep.
package org.bukkit.block;

public class BlockState {
}
