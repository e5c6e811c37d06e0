/* A stand-in for the Bukkit API. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerJoinEvent extends Event {
	private final Player player;

	/** Makes the event of a player's join. */
	public PlayerJoinEvent(Player player) {
		this.player = player;
	}

	/** @return The player who joined. */
	public Player getPlayer() {
		return player;
	}
}
