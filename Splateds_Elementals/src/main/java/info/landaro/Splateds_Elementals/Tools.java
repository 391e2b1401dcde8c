package info.landaro.Splateds_Elementals;

import java.util.Random;

import org.bukkit.Location;
import org.bukkit.util.Vector;

/**
 * Shared random source and the location math used by the parts, brains and animations.
 */
public class Tools {

	/**
	 * One static generator shared by all callers; seeding it makes the random choices repeat.
	 */
	public static Random rand = new Random();

	/**
	 * The point x to the side, y straight up and z ahead of l as l faces.
	 */
	public static Location GetAngleOffSet(Location l, double x, double y, double z) {
		Vector vec = l.getDirection();
		// getDirection gives a unit vector, so the scaling by 10 cancels out once forward is
		// normalized.
		vec.multiply(10);
		Location t = l.clone().add(vec);
		Vector forward = t.toVector().subtract(l.toVector());
		// This is the forward direction turned 90 degrees horizontally, used as the sideways axis
		// for the X offset.
		Vector side = new Vector(-forward.getZ(), forward.getY(), forward.getX());
		side.normalize();
		forward.normalize();
		side.multiply(x);
		forward.multiply(z);
		forward.add(side);
		// y is added straight up, not along the facing, and only the x and z of the combined
		// vector move the point.
		return new Location(l.getWorld(), l.getX() + forward.getX(), l.getY() + y, l.getZ() + forward.getZ());
	}

	/**
	 * The yaw in degrees that faces to from from; yaw 0 faces +z.
	 */
	public static float GetLookatYaw(Location from, Location to) {
		double dx = to.getX() - from.getX();
		double dz = to.getZ() - from.getZ();
		float yaw = 0;
		if (dx != 0) {
			if (dx < 0) {
				yaw = (float) (3 * Math.PI / 2);
			} else {
				yaw = (float) (Math.PI / 2);
			}
			// For example, dx 1 and dz 1 give pi/4 here and a yaw of -45, between +z (0) and +x
			// (-90).
			yaw = yaw - (float) Math.atan(dz / dx);
		} else if (dz < 0) {
			yaw = (float) Math.PI;
		}
		return -yaw * 180f / (float) Math.PI;
	}

	/**
	 * The starting velocity that carries a falling block from from to land at to. Each tick a
	 * falling block loses 0.04 of upward speed, moves, then keeps 0.98 of its speed; the flight
	 * takes longer the farther it goes.
	 */
	public static Vector calculateVelocity(Location from, Location to) {
		double gravity = 0.04, drag = 0.98;
		Vector d = to.toVector().subtract(from.toVector());
		double horizontal = Math.sqrt(d.getX() * d.getX() + d.getZ() * d.getZ());
		// A horizontal distance of 0 still gives 10 ticks, so reach is never 0.
		int ticks = 10 + (int) (horizontal * 1.5);
		// distance covered in ticks by a unit speed that keeps drag of it each tick
		double reach = (1 - Math.pow(drag, ticks)) / (1 - drag);
		double fallen = gravity * (ticks - drag * reach) / (1 - drag);
		// For a level throw of 10 blocks: 25 ticks, reach about 19.8 and fallen about 11.1, so
		// about 0.50 sideways and 0.56 up.
		return new Vector(d.getX() / reach, (d.getY() + fallen) / reach, d.getZ() / reach);
	}
}
