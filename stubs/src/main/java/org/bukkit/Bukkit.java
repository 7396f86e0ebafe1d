// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() { return server; }

	/**
	 * Replaces any server already set, whereas Bukkit throws if one is already set.
	 */
	public static void setServer(Server server) { Bukkit.server = server; }

	public static World getWorld(String name) { return server.getWorld(name); }

	public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

	public static void reload() { server.reload(); }

	public static void broadcastMessage(String message) { server.broadcastMessage(message); }
}
