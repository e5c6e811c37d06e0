/* A stand-in for the Bukkit server, run from its console: see the README. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final CommandSender console = System.out::println;

	/** Starts: loads every plug-in on the class path, then enables each. */
	public Server() throws Exception {
		Bukkit.server = this;
		pluginManager.loadPlugins(this);
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			plugin.onEnable();
		}
	}

	/** @return The plug-in manager. */
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** @return The online player of that name, ignoring case, or null. */
	public Player getPlayer(String name) {
		// This matches the exact name only; Bukkit's getPlayer also matches the start of a name.
		return players.get(name.toLowerCase());
	}

	/** @return The online players. */
	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	/** Handles a console line: "join NAME [op] [PERMISSION...]", "NAME: TEXT" or "/COMMAND [ARGS]". */
	public void line(String line) {
		int colon = line.indexOf(": ");
		Player player = colon > 0 ? getPlayer(line.substring(0, colon)) : null;
		if (line.startsWith("/")) {
			command(console, line.substring(1));
		} else if (line.startsWith("join ")) {
			List<String> words = Arrays.asList(line.split(" "));
			List<String> rest = words.subList(2, words.size());
			player = new Player(words.get(1), rest.contains("op"), rest);
			players.put(player.getName().toLowerCase(), player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (player == null) {
			console.sendMessage("Unknown line.");
		} else if (line.startsWith("/", colon + 2)) {
			command(player, line.substring(colon + 3));
		} else {
			PlayerChatEvent event = new PlayerChatEvent(player, line.substring(colon + 2));
			pluginManager.callEvent(event);
			for (Player p : getOnlinePlayers()) {
				p.sendMessage(String.format(event.getFormat(), player.getDisplayName(), event.getMessage()));
			}
		}
	}

	/** Hands a command to the plug-in whose plugin.yml lists it. */
	private void command(CommandSender sender, String text) {
		String[] words = text.split(" ");
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			if (plugin.getDescription().hasCommand(words[0].toLowerCase())) {
				// The result is ignored here, while Bukkit sends the command's usage when
				// onCommand returns false.
				plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command.");
	}

	/** Disables each plug-in. */
	public void stop() {
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			plugin.onDisable();
		}
	}

	/** Starts the server and reads its console until "stop" or the end of input. */
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null && !line.equals("stop")) {
			server.line(line);
		}
		server.stop();
	}
}
