/* A stand-in for the Bukkit API. */
package org.bukkit.event;

public abstract class Event {
	public enum Type {
		PLAYER_JOIN, PLAYER_CHAT
	}

	public enum Priority {
		Normal
	}
}
