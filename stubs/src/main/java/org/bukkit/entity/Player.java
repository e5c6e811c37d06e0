/* A stand-in for the Bukkit API. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {
	private final String name;
	private String displayName;
	private final boolean op;
	private final Collection<String> permissions;
	public Location location = new Location(0, 64, 0);
	public int health = 20;
	public int foodLevel = 20;
	public GameMode gameMode = GameMode.SURVIVAL;
	public ItemStack itemInHand = new ItemStack(Material.AIR);
	public final List<String> messages = new ArrayList<String>();

	/** Makes a player. */
	public Player(String name, boolean op, Collection<String> permissions) {
		this.name = name;
		this.displayName = name;
		this.op = op;
		this.permissions = permissions;
	}

	/** Prints the message as "[NAME] MESSAGE" and keeps it. */
	@Override
	public void sendMessage(String message) {
		// The message is printed and kept for tests, where Bukkit sends it to the player's client.
		System.out.println("[" + name + "] " + message);
		messages.add(message);
	}

	/** @return Whether the permission was granted, or the player is op. */
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	/** @return The name. */
	public String getName() {
		return name;
	}

	/** @return The name shown in chat. */
	public String getDisplayName() {
		return displayName;
	}

	/** Sets the name shown in chat. */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/** @return Whether the player is op. */
	public boolean isOp() {
		return op;
	}

	/** @return Where the player stands. */
	public Location getLocation() {
		return location;
	}

	/** @return The health. */
	public int getHealth() {
		return health;
	}

	/** @return The food level. */
	public int getFoodLevel() {
		return foodLevel;
	}

	/** @return The game mode. */
	public GameMode getGameMode() {
		return gameMode;
	}

	/** @return What the player holds. */
	public ItemStack getItemInHand() {
		return itemInHand;
	}
}
