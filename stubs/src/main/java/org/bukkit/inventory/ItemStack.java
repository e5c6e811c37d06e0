/* A stand-in for the Bukkit API. */
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;

	/** Makes a stack of that material. */
	public ItemStack(Material type) {
		this.type = type;
	}

	/** @return The material. */
	public Material getType() {
		return type;
	}
}
