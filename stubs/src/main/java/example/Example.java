// Stand-in host, not a real server: runs the plug-in in the stand-in Bukkit server for two players and prints all they and the console are told.
package example;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Builds a world with gold and iron blocks and a [mg] [parkour] sign, loads plug-ins, then scripts
 * two players joining, starting, clicking the sign and moving.
 */
public class Example {
	public static void main(String[] args) {
		Server server = new Server();
		Bukkit.setServer(server);
		World world = server.createWorld("world");
		World mgworld = server.createWorld("mgworld_V1");
		mgworld.getBlockAt(0, 60, 0).setType(Material.GOLD_BLOCK);
		mgworld.getBlockAt(2, 60, 0).setType(Material.IRON_BLOCK);
		Block block = mgworld.getBlockAt(4, 61, 0);
		block.setType(Material.WALL_SIGN);
		Sign sign = (Sign) block.getState();
		sign.setLine(0, "[mg]");
		sign.setLine(1, "[parkour]");
		server.loadPlugins();

		Player admin = new Player("Admin", new Location(world, 0, 64, 0));
		admin.setOp(true);
		Player steve = new Player("Steve", new Location(world, 0, 64, 0));
		server.join(admin);
		server.join(steve);
		admin.chat("/mg join");
		steve.chat("/mg join");
		admin.chat("/mg start");
		steve.move(new Location(mgworld, 0.5, 61, 0.5));
		server.getPluginManager().callEvent(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, block));
		steve.move(new Location(mgworld, 2.5, 61, 0.5));
		admin.chat("Well played!");
		server.shutdown();
	}
}
