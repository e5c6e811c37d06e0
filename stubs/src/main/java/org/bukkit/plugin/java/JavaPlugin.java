/* A stand-in for the Bukkit API. */
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private FileConfiguration config;

	/** Hands the plug-in its server and description. */
	public final void initialize(Server server, PluginDescriptionFile description) {
		this.server = server;
		this.description = description;
	}

	/** Called on plugin enable */
	public abstract void onEnable();

	/** Called on plugin disable */
	public abstract void onDisable();

	/** Handles a command that the plug-in lists. */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	/** @return The server. */
	public Server getServer() {
		return server;
	}

	/** @return The plug-in's plugin.yml. */
	public PluginDescriptionFile getDescription() {
		return description;
	}

	/** @return The config, loaded from plugins/NAME/config.yml on first use. */
	public FileConfiguration getConfig() {
		if (config == null) {
			// Unlike Bukkit, no defaults are read from a config.yml inside the plug-in jar.
			config = new FileConfiguration();
			config.load(getConfigFile());
		}
		return config;
	}

	/** Writes the config to its file. */
	public void saveConfig() {
		getConfig().save(getConfigFile());
	}

	/** @return plugins/NAME/config.yml. */
	private File getConfigFile() {
		return new File("plugins" + File.separator + description.getName(), "config.yml");
	}
}
