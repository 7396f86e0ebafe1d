/*
 * MainListener runs the minigame in mgworld_V1 through Bukkit events. The block under a moving
 * player decides what happens: diamond launches them, emerald speeds them up, gold sends one
 * player to the choosing room, prismarine returns them to the last target, and iron ends the
 * round. Signs in the choosing room pick a mode and move all world players to its start. autoStart
 * counts the players in the world and starts or resets the round. It is called on hunger changes,
 * world changes, reloads and when the player choosing leaves. The state held in fields is shared
 * by all handlers: the gold-block gate, the name of the player choosing, the chosen mode, the
 * start flag, the spawn rotation and the target l.
 */
package me.sysaTra.main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class MainListener implements Listener {
	
	/**
	 * Every assignment in this class sets this to "spawn", so the fall-damage check in
	 * onPlayerDamage passes whenever the victim is in mgworld_V1.
	 */
	public String momentDamage = "spawn";
	/**
	 * "spawn" lets the next gold-block step send someone to choose; "bussy" blocks it until a sign
	 * choice, spawnPlayer, the chooser quitting, a reload or an empty world sets it back.
	 */
	public String momentTeleport = "spawn";
	/**
	 * Name of the last chosen mode, shown in the win message; stays "None" until a sign is used.
	 */
	public String gamemode = "None";
	
    public String str = ChatColor.RED + "MG" + ChatColor.AQUA + " >>>> " + ChatColor.GREEN;
    public float walkSpeed = 0.2F;
    
    /**
     * Display name of the player who last stepped on gold, compared in onDisconnect.
     */
    public String player;
    public String msg;
    /**
     * "nee" until autoStart starts a round, then "ja" until the world empties, so a round
     * auto-starts at most once per filling of the world.
     */
    public String start = "nee";
    public String spawn = "spawn1";
    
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
	
    /**
     * Shared target for teleport(), spawnPlayer and prismarine, so a prismarine block sends the
     * player to the last location set, once one is set.
     */
    Location l;
    
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
	Player p = e.getPlayer();
	// The block under the destination is tested, not the block under the player's current
	// position.
	Block block = e.getTo().getBlock().getRelative(BlockFace.DOWN);
	
		 if(e.getPlayer().getWorld().getName().equalsIgnoreCase("mgworld_V1")) {
			 
		  if (block.getType() == Material.DIAMOND_BLOCK) {
			  // The first call launches along the look direction at three times its length; the
			  // second keeps the horizontal parts read back from the player and sets the vertical
			  // part to 3.
			  p.setVelocity(p.getLocation().getDirection().multiply(3));
			  p.setVelocity(new Vector(p.getVelocity().getX(), 3D, p.getVelocity().getZ()));
	
		  }if (block.getType() == Material.EMERALD_BLOCK) { 
			  // Speed with amplifier 6 (level VII) for 80 ticks, about four seconds, with
			  // particles hidden; it is reapplied on every move over emerald.
			  p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 80, 6, false, false));
			  
		  }if (block.getType() == Material.GOLD_BLOCK && momentTeleport == "spawn") {
			  // Closing the gate first means only the first player on gold is sent while a choice
			  // is pending.
			  momentTeleport = "bussy";
			  player = p.getDisplayName();
		      l = new Location(Bukkit.getWorld("mgworld_V1"), -94.16, 59.23992, 789.985);
		      p.teleport(l);
		      msg = str + p.getName() + " can choose a gamemode!";
		      broadcastMessage(msg);
		      
                for (Player player : Bukkit.getOnlinePlayers()) {
        			// All online players get the top walk speed of 1.0, not only those in
        			// mgworld_V1, and then the chooser alone is put back to the default.
        			player.setWalkSpeed(1.0F);
        			player.playSound(player.getLocation(), Sound.EXPLODE, 1.0F, 1.0F);
                }
                e.getPlayer().setWalkSpeed(walkSpeed);
                
		  }if (block.getType() == Material.PRISMARINE && l != null) { 
		      // After a sign choice l holds that mode's start, so prismarine in an arena sends the
		      // player back to its beginning.
		      p.teleport(l);
		      
		  }if (block.getType() == Material.IRON_BLOCK) {
			  // Stepping on iron counts as a win: everyone in the world is put back on the spawn
			  // rotation before the winner is announced.
			  spawnPlayer();
		      msg = str + p.getDisplayName() + ChatColor.DARK_GREEN + " has won " + gamemode + "!";
		      broadcastMessage(msg);
		      
                for (Player player : Bukkit.getOnlinePlayers()) {
        			player.playSound(player.getLocation(), Sound.ORB_PICKUP, 1.0F, 1.0F);
        			
        		    player.setWalkSpeed(walkSpeed);
                }
		    
		    // The firework is spawned at the winner's location after the teleport, so it appears
		    // at their spawn slot.
		    Firework f = e.getPlayer().getWorld().spawn(e.getPlayer().getLocation(), Firework.class);
		    FireworkMeta fm = f.getFireworkMeta();
		    fm.addEffect(FireworkEffect.builder().flicker(false).trail(true).with(FireworkEffect.Type.BALL_LARGE).withColor(Color.GREEN).withFade(Color.BLUE).build());
		  
		    fm.setPower(1);
		    f.setFireworkMeta(fm);
		  }
		}
	}
	

	@EventHandler
	public void onPlayerDamage(EntityDamageEvent e) {
		if (e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			// Zeroing the damage and refilling health to 20 makes falls in mgworld_V1 harmless.
			if (e.getCause() == EntityDamageEvent.DamageCause.FALL && momentDamage == "spawn") {
				if(e.getEntity().getWorld().getName().equalsIgnoreCase("mgworld_V1")) {
					e.setDamage(0.0);
					p.setHealth(20.0);
					}
				}
			}		
		}
			
	
	@EventHandler
	public void onClick(PlayerInteractEvent e) {
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if(e.getPlayer().getWorld().getName().equalsIgnoreCase("mgworld_V1")) {
	 
				Block b = e.getClickedBlock();

				Material clicked = b.getType();

				Player p = e.getPlayer();


			// Only signs count, and the first line must be [mg]; the second line, ignoring case,
			// names the mode.
			if (clicked == Material.WALL_SIGN || clicked == Material.SIGN_POST) {
				 
				Sign sign = (Sign) b.getState();
				String lign0 = sign.getLine(0);
				String lign1 = sign.getLine(1);
		            		            
	            if (lign0.equalsIgnoreCase("[mg]") && lign1.equalsIgnoreCase("[parkour]")) {
	                // teleport() moves every world player to l, so with N players online everyone
	                // in the world is teleported N times to the same point, and walk speed is set
	                // for each online player.
	                for (Player player : Bukkit.getOnlinePlayers()) {
	                    l = new Location(Bukkit.getWorld("mgworld_V1"), -33.47, 58.0, 807.461);
	                    teleport();
	            		player.setWalkSpeed(walkSpeed);
	                }
           			// Reopens the gold block for the next round and records the mode that the win
           			// message will name.
           			momentTeleport = "spawn";
                    msg = str + p.getName() + " has choosen parkour!";
                    broadcastMessage(msg);
                    gamemode = "Parkour";
           		
	            }if (lign0.equalsIgnoreCase("[mg]") && lign1.equalsIgnoreCase("[speedRun]")) {
	                for (Player player : Bukkit.getOnlinePlayers()) {
                		l = new Location(Bukkit.getWorld("mgworld_V1"), -33.47, 58.0, 820.31);  
                		teleport();
                		// speedRun is the only mode that leaves players at the top walk speed of
                		// 1.0.
                		player.setWalkSpeed(1.0F);    		
	                }
           			momentTeleport = "spawn";
                    msg = str + p.getName() + " has choosen speedRun!";
                    broadcastMessage(msg);
                    gamemode = "speedRun";
					
	            }if (lign0.equalsIgnoreCase("[mg]") && lign1.equalsIgnoreCase("[Maze]")) {
	                for (Player player : Bukkit.getOnlinePlayers()) {
                		l = new Location(Bukkit.getWorld("mgworld_V1"), 103.30, 53.00, 875.571); 
                    	player.setWalkSpeed(walkSpeed);
                		teleport();    		
	                }
           			momentTeleport = "spawn";
                    msg = str + p.getName() + " has choosen Maze!";
                    broadcastMessage(msg);
                    gamemode = "Maze";

	            }if (lign0.equalsIgnoreCase("[mg]") && lign1.equalsIgnoreCase("[HighJump]")) {
	                for (Player player : Bukkit.getOnlinePlayers()) {
	                    l = new Location(Bukkit.getWorld("mgworld_V1"), -30.5, 60.0, 1039.5);
	            		player.setWalkSpeed(walkSpeed);
	                    teleport();
	                }
           			momentTeleport = "spawn";
                    msg = str + p.getName() + " has choosen HighJump!";
                    broadcastMessage(msg);
                    gamemode = "HighJump";
	            }
			}
		}
	}
	}
	
    public void spawnPlayer() {
		// The rotation in spawn carries over between calls and is separate from the one in Main.
		for (Player player : Bukkit.getOnlinePlayers()) {	
		if(player.getWorld().getName().equalsIgnoreCase("mgworld_V1")) {
    		
			// Each player in the world gets the next slot. Three players starting at spawn1 get
			// spawn1, spawn2 and spawn3, and spawn becomes spawn4.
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
		// The flags are reset inside the per-player branch, so when nobody is in mgworld_V1 they
		// keep their values.
		momentDamage = "spawn";
		momentTeleport = "spawn";
		}
		}
	}
	

	@EventHandler
	public void onFoodLevelChange(FoodLevelChangeEvent e) {
	    if (e.getEntity().getWorld().getName().equalsIgnoreCase("mgworld_V1")) {
	    	// Hunger is pinned at full in the world, and each hunger change also serves as a
	    	// trigger for autoStart.
	    	e.setFoodLevel(20);
			autoStart();
	    }
	}

	
	@EventHandler
	public void onDisconnect(PlayerQuitEvent e) {
	Player p = e.getPlayer();

		// Only the departure of the recorded chooser reopens the gold block and clears the name.
		if(p.getDisplayName() == player) {
			msg = str + ChatColor.RED + "Player: " + p.getDisplayName() + " left the choose room!";
			broadcastMessage(msg);
			momentTeleport = "spawn";
			player = "";
			autoStart();
		}
	}
	
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
    	// Players who log in already standing in mgworld_V1 are sent to the same lobby point used
    	// by /mg join and reset.
    	if (e.getPlayer().getWorld().getName().equalsIgnoreCase("mgworld_V1")) {
			Location join = new Location(Bukkit.getWorld("mgworld_V1"), -119.254, 68.000, 819.468);
			e.getPlayer().teleport(join);
    		e.getPlayer().sendMessage(str + ChatColor.RED + "You joined in the world: " + ChatColor.GOLD + e.getPlayer().getWorld().getName() + ChatColor.BLUE + " you re-joined the minigamegame!");
            e.getPlayer().setWalkSpeed(walkSpeed);
            e.getPlayer().setGameMode(GameMode.ADVENTURE);

    	
    }
    }
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBlockBreak(BlockBreakEvent e)
	{
		// Runs at HIGHEST priority and checks no world, so non-operators cannot break blocks in
		// any world.
		if (!e.getPlayer().isOp()) {
			e.setCancelled(true);
		}
	}

    @SuppressWarnings("deprecation")
	@EventHandler
    public void onChat(PlayerChatEvent event) {
       
        // Chat from players in mgworld_V1 is cancelled and resent only to that world with the
        // prefix; operators' text is red, others' white. Chat elsewhere is left alone.
        if (event.getPlayer().getWorld().getName().equalsIgnoreCase("mgworld_V1")) {
			if (event.getPlayer().isOp()) {
				msg = str + ChatColor.GOLD + event.getPlayer().getDisplayName() + ChatColor.AQUA + " > " + ChatColor.RED + event.getMessage();
				broadcastMessage(msg);
			}
			else {
				msg = str + ChatColor.GOLD + event.getPlayer().getDisplayName() + ChatColor.AQUA + " > " + ChatColor.WHITE + event.getMessage();
				broadcastMessage(msg);
			}
	        event.setCancelled(true);
		}
	}

    
	@EventHandler
	public void onReload(PlayerCommandPreprocessEvent e) {
	String command = e.getMessage();

		// Only the bare commands match; "/reload" followed by an argument goes on to normal
		// handling, as does any reload sent by a non-operator.
		if ((command.equalsIgnoreCase("/rl") || command.equalsIgnoreCase("/reload"))) {
			if (e.getPlayer().isOp()) {
				// Cancelling stops the server's own handling, and the plugin runs its reload
				// sequence instead: reposition players, reset the gate and chooser, reload, then
				// recheck the player count.
				e.setCancelled(true);
				spawnPlayer();
				msg = str + ChatColor.DARK_RED + "Teleported to lobby spawn locations! Server reloading...";
				broadcastMessage(msg);
				momentDamage = "spawn";
				momentTeleport = "spawn";
				player = "";
				Bukkit.reload();
				Bukkit.broadcastMessage(ChatColor.GREEN + "Reloaded");
				autoStart();
			}
		}
	}
	
	@EventHandler
	public void onWorldChange(PlayerChangedWorldEvent e) {
		// Also runs when the last player leaves, so an empty world resets the round state.
		if(e.getPlayer().getWorld().getName().equalsIgnoreCase("mgworld_V1") || e.getFrom().getName().equalsIgnoreCase("mgworld_V1") && e.getFrom().getPlayers().isEmpty()) {
			// Because && binds tighter than ||, any arrival in mgworld_V1 triggers this, and a
			// departure triggers it only when the world it left is now empty.
			autoStart();
		}
	}
	
	

	/**
	 * Callers set l before calling, and only players in mgworld_V1 are moved.
	 */
	public void teleport() {
		for (Player player : Bukkit.getOnlinePlayers()) {
	           	if (player.getWorld().getName().equalsIgnoreCase("mgworld_V1")) {
	           		player.teleport(l);
	           	}
	    }
	}
	
    public void broadcastMessage(String msg) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            
            if (player.getWorld().getName().equalsIgnoreCase("mgworld_V1")) {
            	player.sendMessage(msg);
            	}
        }
    }
    
    public void autoStart() {
		// The three checks are independent, keyed on the world's player count. Going from one
		// player to two sets start to "ja" and spawns everyone; a third player changes nothing; a
		// single player gets a warning; an empty world sets start back to "nee" so the next pair
		// starts again.
		if (Bukkit.getWorld("mgworld_V1").getPlayers().size() > 1) {
			if(start == "nee") {
			start = "ja";
			msg = str + ChatColor.GREEN + "Enough player online! The game is auto started!";
			broadcastMessage(msg);
			spawnPlayer();
			}
		}if(Bukkit.getWorld("mgworld_V1").getPlayers().size() == 1) {
			msg = str + ChatColor.RED + "There must be 2 or more players online!";
			broadcastMessage(msg);
			player = "";
		}if(Bukkit.getWorld("mgworld_V1").getPlayers().size() == 0) {
			start = "nee";
			momentDamage = "spawn";
			momentTeleport = "spawn";
			player = "";
			}
	}
    
}
