/* A stand-in for the Bukkit API. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	/** Reads a plugin.yml. */
	public PluginDescriptionFile(InputStream in) {
		yaml = new Yaml().load(in);
	}

	/** @return The plug-in's name. */
	public String getName() {
		return (String) yaml.get("name");
	}

	/** @return The plug-in's version. */
	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	/** @return The main class. */
	public String getMain() {
		return (String) yaml.get("main");
	}

	/** @return Whether the plug-in lists that command. */
	public boolean hasCommand(String name) {
		Object commands = yaml.get("commands");
		return commands instanceof Map && ((Map<?, ?>) commands).containsKey(name);
	}
}
