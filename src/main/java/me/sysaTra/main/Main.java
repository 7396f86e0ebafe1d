/*
 * Main is the plugin entry point: on enable it registers itself and a new MainListener for events,
 * then logs a banner and whether the world mgworld_V1 is loaded. It handles /mg with one argument.
 * "start" places players in mgworld_V1 on a rotating set of four spawn points. "reset" returns
 * them to the lobby point. "join" or "spec" moves the sender there. The spawn rotation, the
 * message prefix and the last broadcast text live in this instance's fields, and MainListener
 * keeps its own copies of them.
 */
package me.sysaTra.main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	

	public static Main plugin;

    /**
     * Prefix put before every console and chat message this class sends: red MG, aqua arrows, then
     * green so the text that follows starts green.
     */
    public String str = ChatColor.RED + "MG" + ChatColor.AQUA + " >>>> " + ChatColor.GREEN;

    /**
     * Walk speed that start and reset give back to players.
     */
    public float walkSpeed = 0.2F;
    
    /**
     * Next slot of the four-point spawn rotation; spawnPlayer moves it spawn1, spawn2, spawn3,
     * spawn4 and back to spawn1, one step per player it places.
     */
    public String spawn = "spawn1";
    
    public String msg;
    
    Server server;
    ConsoleCommandSender console;
    
    /**
     * Spawn points as x, y, z triples in mgworld_V1: p1x is spawn1, p2x spawn2, p3x spawn3 and p4x
     * spawn4, all at y 53.
     */
    double p11 = -112.343;
    double p12 = 53.000;
    double p13 = 799.598;

    double p21 = -112.561;
    double p22 = 53.000;
    double p23 = 838.521;
    
    double p31 = -79.500;
    double p32 = 53.000;
    double p33 = 838.500;
    
    double p41 = -79.500;
    double p42 = 53.000;
    double p43 = 799.500;
	
    Location l;
    

	
	@Override
	public void onEnable() {
		// The plugin registers itself even though it declares no handlers; the game events are
		// handled by the MainListener instance.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		Bukkit.getServer().getPluginManager().registerEvents(new MainListener(), this);
		
        server = Bukkit.getServer();
        // console is only assigned here, and onDisable uses it, so onDisable depends on onEnable
        // having run.
        console = server.getConsoleSender();

        console.sendMessage(str + "--------------");
        console.sendMessage(str + "The mc_sample_minigames_V1 plugin is Enabled!");
        console.sendMessage(str + "Version: 1.0");

       
        if (Bukkit.getWorld("mgworld_V1") != null) {
            console.sendMessage(str + ChatColor.DARK_GREEN + "World mgworld_V1 exist!");

        } else {
            console.sendMessage(str + ChatColor.RED + "World mgworld_V1 does not exist!");
        }
        
        console.sendMessage(str + "--------------");
    }
	
	@Override
	public void onDisable() {
		console.sendMessage(str + "--------------");
        console.sendMessage(str + "The mc_sample_minigames_V1 plugin is Disabled");
        console.sendMessage(str + "Hope you liked it!");
        console.sendMessage(str + "--------------");
    }
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Senders that are not players are turned away before the command name is checked.
		if (!(sender instanceof Player)) {
			sender.sendMessage(str + ChatColor.RED + "Only players can use /mg!");
			return true;
		}
		Player p = (Player) sender;
		
		if (cmd.getName().equalsIgnoreCase("mg")) {
			// Returning false makes Bukkit also send the usage text declared for the command.
			if (args.length == 0 || args.length > 1) {
				p.sendMessage(str + ChatColor.RED + ChatColor.BOLD + ChatColor.RED + "Usage: /mg <|join|spec|spectate|start|reset|>");
				return false;		
                } else if (args[0].equalsIgnoreCase("start") && p.hasPermission("mg.start")) {
                	
                	// spawnPlayer moves every player in mgworld_V1 on each call, so the rotation
                	// advances once per world player per online player. With two players A and B
                	// both in the world: the first call puts A on spawn1 and B on spawn2, and the
                	// second puts A on spawn3 and B on spawn4, leaving spawn at spawn1. Without
                	// mg.start this branch is skipped and no other branch matches, so the command
                	// ends silently.
                	for (Player player : Bukkit.getOnlinePlayers()) {
                		spawnPlayer(player);
                        player.setWalkSpeed(walkSpeed);
                	}                	
                	// The start is announced to the world only when the sender stands in
                	// mgworld_V1; otherwise only the sender is told.
                	if(p.getWorld().getName().equalsIgnoreCase("mgworld_V1")) {
                		msg = str + "Admin started the game!";
                		broadcastMessage(msg);
                		return true;
                	}else {
                		p.sendMessage(str + ChatColor.AQUA + "You started the Game!");
                		return true;
                	}

                }else if (args[0].equalsIgnoreCase("reset") && p.hasPermission("mg.reset")) {
                	
                	// Only players already in mgworld_V1 go back to the lobby point, lose their
                	// inventory and get the default speed back.
                	for (Player player : Bukkit.getOnlinePlayers()) {
                		if(player.getWorld().getName().equalsIgnoreCase("mgworld_V1")) {
            			Location join = new Location(Bukkit.getWorld("mgworld_V1"), -119.254, 68.000, 819.468);
                        player.teleport(join);
                        player.getInventory().clear();
                        player.setWalkSpeed(walkSpeed);
                	}
                	}
                	p.sendMessage(str + ChatColor.AQUA + "Start the game with the command: /mg start");
                	msg = str + "Admin reseted the game!";
                	broadcastMessage(msg);
                	return true;
                }else if(args[0].equalsIgnoreCase("join")|| args[0].equalsIgnoreCase("spectate") || args[0].equalsIgnoreCase("spec")) {
        			// Any player is moved, from any world, with no permission check.
        			Location join = new Location(Bukkit.getWorld("mgworld_V1"), -119.254, 68.000, 819.468);
                	p.teleport(join);                	
                	p.sendMessage(str + ChatColor.GOLD + "You have joined the minigames!");
                }
			}
	return true;
    }
	
	public void spawnPlayer(Player target) {
		for (Player player : Bukkit.getOnlinePlayers()) {	
		if(player.getWorld().getName().equalsIgnoreCase("mgworld_V1")) {
    		
			// Each player in the world takes the current slot and moves spawn on, so the rotation
			// carries over between calls.
			if(spawn == "spawn1") {
		    	
	    	   	l = new Location(Bukkit.getWorld("mgworld_V1"), p11, p12, p13);

	    	   	player.teleport(l);
	    	   	
				spawn = "spawn2";

			}else if(spawn == "spawn2") {
				
		    	l = new Location(Bukkit.getWorld("mgworld_V1"), p21, p22, p23);
		    	player.teleport(l);

				spawn = "spawn3";
			
			}else if(spawn == "spawn3") {	
				
		    	l = new Location(Bukkit.getWorld("mgworld_V1"), p31, p32, p33);
		    	player.teleport(l);

				spawn = "spawn4";
			
			}else if(spawn == "spawn4") {
		    	l = new Location(Bukkit.getWorld("mgworld_V1"), p41, p42, p43);
		    	player.teleport(l);

				spawn = "spawn1";
	    	
			}
			// Adventure mode is set on every placed player, whatever slot they got.
			player.setGameMode(GameMode.ADVENTURE);
		}
		}
	}
	
	public void broadcastMessage(String msg) {
		// Only players whose world name matches mgworld_V1, ignoring case, receive the message.
		for (Player player : Bukkit.getOnlinePlayers()) {
			
			if(player.getWorld().getName().equalsIgnoreCase("mgworld_V1")) {
				player.sendMessage(msg);
			}
		}
	}
	
	
}
