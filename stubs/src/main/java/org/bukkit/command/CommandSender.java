/* A stand-in for the Bukkit API. */
package org.bukkit.command;

public interface CommandSender {

	/** Sends the sender a message. */
	void sendMessage(String message);
}
