// Stand-in for the Bukkit API: an online player, keeping and printing every message it gets.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

public class Player extends Entity implements CommandSender {
	public final List<String> messages = new ArrayList<>();
	public final Set<String> permissions = new HashSet<>();
	public Sound lastSound;
	private final String name;
	private boolean op;
	private int teleports;
	private float walkSpeed = 0.2F;
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20;
	private Vector velocity = new Vector(0, 0, 0);
	private final List<PotionEffect> potionEffects = new ArrayList<>();
	private final PlayerInventory inventory = new PlayerInventory();

	public Player(String name, Location location) {
		super(location);
		this.name = name;
	}

	public String getName() { return name; }

	public String getDisplayName() { return name; }

	public boolean isOp() { return op; }

	public void setOp(boolean op) { this.op = op; }

	public boolean hasPermission(String permission) { return op || permissions.contains(permission); }

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[to " + name + "] " + message);
	}

	/**
	 * Fires no PlayerTeleportEvent, so nothing can cancel or redirect the teleport; Bukkit fires
	 * one first.
	 */
	public boolean teleport(Location to) {
		Location from = location;
		location = to;
		teleports++;
		if (from.getWorld() != to.getWorld()) {
			Bukkit.getServer().getPluginManager().callEvent(new PlayerChangedWorldEvent(this, from.getWorld()));
		}
		return true;
	}

	/** Walks to a location: it stays where it is if the move is cancelled or a handler teleported it. */
	public void move(Location to) {
		int before = teleports;
		PlayerMoveEvent event = new PlayerMoveEvent(this, to);
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (!event.isCancelled() && teleports == before) {
			location = to;
		}
	}

	/** Types a line: a command if it starts with a slash, else chat to everyone online. */
	public void chat(String text) {
		if (text.startsWith("/")) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, text);
			Bukkit.getServer().getPluginManager().callEvent(event);
			if (!event.isCancelled()) {
				// Runs the typed text rather than the event's message, so a handler's change to
				// the message is lost, unlike in Bukkit.
				Bukkit.getServer().dispatchCommand(this, text.substring(1));
			}
			return;
		}
		PlayerChatEvent event = new PlayerChatEvent(this, text);
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			// Ignores any format or recipients set on the event; Bukkit formats and delivers the
			// line by them.
			Bukkit.broadcastMessage("<" + getDisplayName() + "> " + text);
		}
	}

	public float getWalkSpeed() { return walkSpeed; }

	public void setWalkSpeed(float walkSpeed) { this.walkSpeed = walkSpeed; }

	public GameMode getGameMode() { return gameMode; }

	public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }

	public double getHealth() { return health; }

	public void setHealth(double health) { this.health = health; }

	public Vector getVelocity() { return velocity; }

	public void setVelocity(Vector velocity) { this.velocity = velocity; }

	/**
	 * Adds even a second effect of a type already held, and no effect ever expires; Bukkit refuses
	 * a second effect unless forced.
	 */
	public void addPotionEffect(PotionEffect effect) { potionEffects.add(effect); }

	public Collection<PotionEffect> getActivePotionEffects() { return potionEffects; }

	public void playSound(Location location, Sound sound, float volume, float pitch) { lastSound = sound; }

	public PlayerInventory getInventory() { return inventory; }
}
