// Stand-in for the Bukkit API (not the real one): a mutable 3D vector.
package org.bukkit.util;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.World;

public class Vector implements Cloneable {
	private static final Random RANDOM = new Random();
	private static final double EPSILON = 0.000001;
	protected double x, y, z;

	public Vector() {
	}

	public Vector(int x, int y, int z) {
		this((double) x, (double) y, (double) z);
	}

	public Vector(float x, float y, float z) {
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

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public Vector setX(double x) {
		this.x = x;
		return this;
	}

	public Vector setX(int x) {
		return setX((double) x);
	}

	public Vector setX(float x) {
		return setX((double) x);
	}

	public Vector setY(double y) {
		this.y = y;
		return this;
	}

	public Vector setY(int y) {
		return setY((double) y);
	}

	public Vector setY(float y) {
		return setY((double) y);
	}

	public Vector setZ(double z) {
		this.z = z;
		return this;
	}

	public Vector setZ(int z) {
		return setZ((double) z);
	}

	public Vector setZ(float z) {
		return setZ((double) z);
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

	public Vector multiply(Vector v) {
		x *= v.x;
		y *= v.y;
		z *= v.z;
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

	public Vector multiply(float m) {
		return multiply((double) m);
	}

	public Vector divide(Vector v) {
		x /= v.x;
		y /= v.y;
		z /= v.z;
		return this;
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

	public double distance(Vector v) {
		return Math.sqrt(distanceSquared(v));
	}

	public double distanceSquared(Vector v) {
		double dx = x - v.x, dy = y - v.y, dz = z - v.z;
		return dx * dx + dy * dy + dz * dz;
	}

	public double dot(Vector v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public Vector crossProduct(Vector v) {
		double nx = y * v.z - z * v.y;
		double ny = z * v.x - x * v.z;
		double nz = x * v.y - y * v.x;
		x = nx;
		y = ny;
		z = nz;
		return this;
	}

	public Location toLocation(World world) {
		return new Location(world, x, y, z);
	}

	public Location toLocation(World world, float yaw, float pitch) {
		return new Location(world, x, y, z, yaw, pitch);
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

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Vector))
			return false;
		Vector v = (Vector) o;
		return Math.abs(x - v.x) < EPSILON && Math.abs(y - v.y) < EPSILON && Math.abs(z - v.z) < EPSILON;
	}

	@Override
	public int hashCode() {
		return 31 * (31 * Double.hashCode(x) + Double.hashCode(y)) + Double.hashCode(z);
	}

	@Override
	public String toString() {
		return x + "," + y + "," + z;
	}
}
