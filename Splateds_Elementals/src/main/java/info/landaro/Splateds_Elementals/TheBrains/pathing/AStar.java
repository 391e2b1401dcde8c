package info.landaro.Splateds_Elementals.TheBrains.pathing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.block.Block;

/**
 * A* over the blocks one can stand on: a solid block with two passable blocks above it. Each step
 * goes to one of the 8 neighbours, on the same level, one up or one down.
 */
public class AStar {

	public static class InvalidPathException extends Exception {
		private static final long serialVersionUID = 1L;

		public InvalidPathException(String message) {
			super(message);
		}
	}

	/**
	 * The search gives up once this many tiles are closed; it then returns the route to the
	 * closest tile reached, and the result stays false.
	 */
	private static final int MaxTiles = 3000;
	private Location start;
	private int endX, endY, endZ;
	private boolean result = false;

	public AStar(Location start, Location end) throws InvalidPathException {
		this.start = start;
		if (!canStandOn(start.getBlock()))
			throw new InvalidPathException("start is no block to stand on");
		if (!canStandOn(end.getBlock()))
			throw new InvalidPathException("end is no block to stand on");
		// End is held as an offset from start's block, the same frame as the tiles, so the start
		// tile is 0,0,0.
		endX = end.getBlockX() - start.getBlockX();
		endY = end.getBlockY() - start.getBlockY();
		endZ = end.getBlockZ() - start.getBlockZ();
	}

	/**
	 * The route from the tile after start to end, or as far as the bounded search got.
	 */
	public ArrayList<Tile> iterate() {
		// Tiles are taken in order of cost so far plus straight-line distance to end. That
		// distance never exceeds the step costs still needed, so the first time end is polled its
		// route is a cheapest one.
		PriorityQueue<Tile> open = new PriorityQueue<Tile>((a, b) -> Double.compare(
				a.getCost() + distanceToEnd(a), b.getCost() + distanceToEnd(b)));
		Map<String, Double> best = new HashMap<String, Double>();
		Set<String> closed = new HashSet<String>();
		Tile first = new Tile(0, 0, 0, null, 0);
		Tile nearest = first;
		open.add(first);
		while (!open.isEmpty() && closed.size() < MaxTiles) {
			Tile t = open.poll();
			// A tile can sit in the queue several times with different costs. Only its first,
			// cheapest copy is expanded; later copies are skipped here.
			if (!closed.add(t.getKey()))
				continue;
			if (distanceToEnd(t) < distanceToEnd(nearest))
				nearest = t;
			if (t.getX() == endX && t.getY() == endY && t.getZ() == endZ) {
				result = true;
				break;
			}
			for (int dx = -1; dx <= 1; dx++)
				for (int dz = -1; dz <= 1; dz++)
					for (int dy = -1; dy <= 1; dy++) {
						if (dx == 0 && dz == 0)
							continue;
						// a diagonal step needs room on both sides, so it cuts no corner
						if (dx != 0 && dz != 0 && !(isOpen(t, dx, 0) && isOpen(t, 0, dz)))
							continue;
						// A step costs its length: 1 straight, about 1.41 diagonal, about 1.73
						// diagonal with a level change.
						Tile n = new Tile(t.getX() + dx, t.getY() + dy, t.getZ() + dz, t,
								t.getCost() + Math.sqrt(dx * dx + dy * dy + dz * dz));
						if (closed.contains(n.getKey()) || !canStandOn(block(n, 0)))
							continue;
						Double known = best.get(n.getKey());
						// A route to this tile that is no cheaper than one already queued adds
						// nothing.
						if (known != null && known <= n.getCost())
							continue;
						best.put(n.getKey(), n.getCost());
						open.add(n);
					}
		}
		// The walk stops at the start tile, whose parent is null, so start is not in the route. If
		// start stays the nearest tile, the route is empty.
		ArrayList<Tile> route = new ArrayList<Tile>();
		// on success the nearest tile is end itself
		for (Tile t = nearest; t.getParent() != null; t = t.getParent())
			route.add(t);
		Collections.reverse(route);
		return route;
	}

	public boolean getPathingResult() {
		return result;
	}

	private double distanceToEnd(Tile t) {
		double x = endX - t.getX(), y = endY - t.getY(), z = endZ - t.getZ();
		return Math.sqrt(x * x + y * y + z * z);
	}

	private Block block(Tile t, int up) {
		// Offsets are resolved against start's block on every call, so the world is read as it
		// stands during the search.
		return start.getBlock().getRelative(t.getX(), t.getY() + up, t.getZ());
	}

	private boolean isOpen(Tile t, int dx, int dz) {
		Block b = block(t, 1).getRelative(dx, 0, dz);
		return !b.getType().isSolid() && !b.getRelative(0, 1, 0).getType().isSolid();
	}

	private static boolean canStandOn(Block b) {
		return b.getType().isSolid() && !b.getRelative(0, 1, 0).getType().isSolid()
				&& !b.getRelative(0, 2, 0).getType().isSolid();
	}
}
