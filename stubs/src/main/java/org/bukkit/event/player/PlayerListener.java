/* A stand-in for the Bukkit API. */
package org.bukkit.event.player;

public class PlayerListener {

	/** Called when a player joins. */
	public void onPlayerJoin(PlayerJoinEvent event) {
	}

	/** Called when a player chats. */
	public void onPlayerChat(PlayerChatEvent event) {
	}
}
