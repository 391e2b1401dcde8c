package info.landaro.Splateds_Elementals.TheBrains.pathing;

import info.landaro.Splateds_Elementals.Splateds_Elementals;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;

public class thepath {

	public static List<Location> runPathing(Location start, Location end)
	{
		// An air block at the given spot means the location is in the open, so the search
		// starts from the block below; this changes the caller's Location object.
		if (start.getBlock().getType() == Material.AIR) {
			start.setY(start.getY() - 1);
		}
		if (end.getBlock().getType() == Material.AIR) {
			end.setY(end.getY() - 1);
		}

		List<Location> thePath = new ArrayList<>();

		try {
			AStar path = new AStar(start, end);

			ArrayList<Tile> route = path.iterate();

			boolean result = path.getPathingResult();
			// A search that ends without reaching the end yields null, as does an invalid path,
			// never an empty list.
			if (!result) return null;
			for (Tile t : route) {
				// Tile positions are relative to start, so each is resolved against start and
				// snapped to its block corner.
				Location loc = t.getLocation(start).getBlock().getLocation();
				if (Splateds_Elementals.devDebug)loc.getWorld().playEffect(loc, Effect.MOBSPAWNER_FLAMES, 0);
				thePath.add(loc); 
			}
		} catch (AStar.InvalidPathException e) {
			return null;
		}
		return thePath;
	}
}
