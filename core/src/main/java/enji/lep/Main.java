package enji.lep;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Chat keeps its settings in this plugin's config and uses these static helpers.
 */
public class Main extends JavaPlugin {

	/**
	 * Called on plugin enable
	 */
	@Override
	public void onEnable() {
		PluginDescriptionFile pdfFile = this.getDescription();
		logEnable(pdfFile.getName(), pdfFile.getVersion());
	}

	/**
	 * Called on plugin disable
	 */
	@Override
	public void onDisable() {
		PluginDescriptionFile pdfFile = this.getDescription();
		logDisable(pdfFile.getName(), pdfFile.getVersion());
	}

	/**
	 * Logs that a plugin is enabled.
	 *
	 * @param name The plugin's name
	 * @param version The plugin's version
	 */
	public static void logEnable(String name, String version) {
		njt.log(name + " version " + version + " is enabled.");
	}

	/**
	 * Logs that a plugin is disabled.
	 *
	 * @param name The plugin's name
	 * @param version The plugin's version
	 */
	public static void logDisable(String name, String version) {
		njt.log(name + " version " + version + " is disabled.");
	}

	/**
	 * Tells a player that they may not use a command, and logs it.
	 *
	 * @param player The player
	 * @param command The command
	 */
	public static void noPerm(Player player, String command) {
		// For /bc, the player sees "§cYou don't have permission to use /bc." and the log names
		// them.
		njt.send(player, Msg.cc + "You don't have permission to use /" + command + ".");
		njt.log(player.getName() + " was denied access to /" + command + ".");
	}
}
