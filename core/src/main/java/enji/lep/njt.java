package enji.lep;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class njt {

	/**
	 * Sends a player a message.
	 *
	 * @param player The player
	 * @param message The message
	 */
	public static void send(Player player, String message) {
		player.sendMessage(message);
	}

	/**
	 * Sends every online player a message, and logs it.
	 *
	 * @param message The message
	 */
	public static void global(String message) {
		for (Player player : Bukkit.getOnlinePlayers()) {
			player.sendMessage(message);
		}
		// The message is logged once, after every player has it.
		log(message);
	}

	/**
	 * Logs a message to the server's log.
	 *
	 * @param message The message
	 */
	public static void log(String message) {
		// This is the logger named Minecraft, which ChatTest reads.
		Logger.getLogger("Minecraft").info(message);
	}

	/**
	 * Turns an enum's name into words: "DIAMOND_SWORD" gives "Diamond Sword".
	 *
	 * @param s The name
	 * @return The words
	 */
	public static String capitalizeString(String s) {
		StringBuilder words = new StringBuilder();
		// Each part between underscores needs a first letter: an empty part, as in an empty name,
		// makes charAt(0) throw.
		for (String word : s.toLowerCase().split("_")) {
			if (words.length() > 0) {
				words.append(" ");
			}
			words.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		}
		return words.toString();
	}
}
