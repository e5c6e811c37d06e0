/* A stand-in for the Bukkit API. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerChatEvent extends Event {
	private final Player player;
	private final String message;
	private String format = "<%1$s> %2$s";

	/** Makes the event of a player's chat line. */
	public PlayerChatEvent(Player player, String message) {
		this.player = player;
		this.message = message;
	}

	/** @return The player who chatted. */
	public Player getPlayer() {
		return player;
	}

	/** @return What the player said. */
	public String getMessage() {
		return message;
	}

	/** @return The format: display name %1$s, message %2$s. */
	public String getFormat() {
		return format;
	}

	/** Sets the format. */
	public void setFormat(String format) {
		// Unlike Bukkit, the format is stored without being checked.
		this.format = format;
	}
}
