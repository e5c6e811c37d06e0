/* A stand-in for the Bukkit API. */
package org.bukkit;

public class Location {
	private final double x, y, z;

	/** Makes a location. */
	public Location(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** @return X. */
	public double getX() {
		return x;
	}

	/** @return Y. */
	public double getY() {
		return y;
	}

	/** @return Z. */
	public double getZ() {
		return z;
	}
}
