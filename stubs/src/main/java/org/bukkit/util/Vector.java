// Stand-in for the Bukkit API (not the real one): a mutable 3D vector.
package org.bukkit.util;

import java.util.Random;

/**
 * Vectors compare by identity here, since no equals or hashCode is defined, unlike Bukkit's
 * Vector, which compares coordinates within a small epsilon.
 */
public class Vector implements Cloneable {
	private static final Random RANDOM = new Random();
	protected double x, y, z;

	public Vector(int x, int y, int z) {
		this((double) x, (double) y, (double) z);
	}

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public Vector setY(double y) {
		this.y = y;
		return this;
	}

	public Vector setY(int y) {
		return setY((double) y);
	}

	public Vector add(Vector v) {
		x += v.x;
		y += v.y;
		z += v.z;
		return this;
	}

	public Vector subtract(Vector v) {
		x -= v.x;
		y -= v.y;
		z -= v.z;
		return this;
	}

	public Vector multiply(double m) {
		x *= m;
		y *= m;
		z *= m;
		return this;
	}

	public Vector multiply(int m) {
		return multiply((double) m);
	}

	public Vector normalize() {
		double len = length();
		x /= len;
		y /= len;
		z /= len;
		return this;
	}

	public double length() {
		return Math.sqrt(lengthSquared());
	}

	public double lengthSquared() {
		return x * x + y * y + z * z;
	}

	public static Vector getRandom() {
		return new Vector(RANDOM.nextDouble(), RANDOM.nextDouble(), RANDOM.nextDouble());
	}

	@Override
	public Vector clone() {
		try {
			return (Vector) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
