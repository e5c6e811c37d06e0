/* A stand-in for the Bukkit API. */
package org.bukkit;

import org.bukkit.entity.Player;

public class Bukkit {
	static Server server;

	/** @return The running server's players. */
	public static Player[] getOnlinePlayers() {
		return server.getOnlinePlayers();
	}
}
