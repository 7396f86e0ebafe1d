// Stand-in for the Bukkit API: a server holding worlds, online players and the plug-ins of each plugin.yml on the class path.
package org.bukkit;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final List<Player> online = new ArrayList<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender();

	public World createWorld(String name) {
		World world = new World(name);
		worlds.put(name, world);
		return world;
	}

	public World getWorld(String name) { return worlds.get(name); }

	/**
	 * Returns a copy, so joins and quits during a loop don't show in it; Bukkit returns a view
	 * that follows them.
	 */
	public Collection<Player> getOnlinePlayers() { return new ArrayList<>(online); }

	public PluginManager getPluginManager() { return pluginManager; }

	public ConsoleCommandSender getConsoleSender() { return console; }

	/** Creates the main class of every plugin.yml on the class path, keeps its commands, then enables them all. */
	public void loadPlugins() {
		try {
			for (URL url : Collections.list(getClass().getClassLoader().getResources("plugin.yml"))) {
				try (InputStream in = url.openStream()) {
					Map<String, Object> description = new Yaml().load(in);
					JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
					plugins.add(plugin);
					Object declared = description.getOrDefault("commands", Collections.emptyMap());
					for (Object name : ((Map<?, ?>) declared).keySet()) {
						commands.put(name.toString().toLowerCase(), plugin);
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot load a plug-in", e);
		}
		for (JavaPlugin plugin : plugins) {
			plugin.onEnable();
		}
	}

	/** Disables the plug-ins and drops them with their commands and listeners. */
	public void shutdown() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
		plugins.clear();
		commands.clear();
		pluginManager.clearListeners();
	}

	public void reload() {
		shutdown();
		loadPlugins();
	}

	public void broadcastMessage(String message) {
		console.sendMessage(message);
		for (Player player : getOnlinePlayers()) {
			player.sendMessage(message);
		}
	}

	/** Runs a command line without its slash: a command of plugin.yml goes to its plug-in. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		String name = words[0].toLowerCase();
		// Only names listed in plugin.yml are found; Bukkit also knows aliases, plugin-prefixed
		// names and its own commands such as reload.
		JavaPlugin plugin = commands.get(name);
		if (plugin == null) {
			sender.sendMessage("Unknown command");
			return false;
		}
		// Calls onCommand directly, so a false result prints nothing, where Bukkit would send the
		// usage line from plugin.yml.
		return plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public void join(Player player) {
		online.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	public void quit(Player player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		online.remove(player);
	}
}
