/* A stand-in for the Bukkit API. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	private final Map<Event.Type, List<PlayerListener>> listeners = new EnumMap<Event.Type, List<PlayerListener>>(Event.Type.class);

	/** Creates the main class of each plugin.yml on the class path, and hands it the server. */
	public void loadPlugins(Server server) throws Exception {
		ClassLoader loader = getClass().getClassLoader();
		for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
			try (InputStream in = url.openStream()) {
				PluginDescriptionFile description = new PluginDescriptionFile(in);
				JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
				plugin.initialize(server, description);
				plugins.put(description.getName(), plugin);
			}
		}
	}

	/** @return The plug-in of that name, or null. */
	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	/** @return Every plug-in, in the order loaded. */
	public Collection<JavaPlugin> getPlugins() {
		return plugins.values();
	}

	/** Registers a listener for events of that type. */
	public void registerEvent(Event.Type type, PlayerListener listener, Event.Priority priority, JavaPlugin plugin) {
		listeners.computeIfAbsent(type, t -> new ArrayList<PlayerListener>()).add(listener);
	}

	/** Hands the event to each listener registered for its type. */
	public void callEvent(Event event) {
		// Here, any event that is not a join is dispatched as chat.
		boolean join = event instanceof PlayerJoinEvent;
		Event.Type type = join ? Event.Type.PLAYER_JOIN : Event.Type.PLAYER_CHAT;
		for (PlayerListener listener : listeners.getOrDefault(type, Collections.emptyList())) {
			if (join) {
				listener.onPlayerJoin((PlayerJoinEvent) event);
			} else {
				listener.onPlayerChat((PlayerChatEvent) event);
			}
		}
	}
}
