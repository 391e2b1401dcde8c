package example;

import info.landaro.api.elementals.ElementalsAPI;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import standin.StandInServer;

/**
 * Starts the plug-in in the stand-in host (stubs/) in the working directory, as a server would,
 * and makes the calls that another plug-in would make.
 * Arguments: ticks to run [elemental name, default earth] [damage the player deals, default 10].
 */
public class Start {

	public static void main(String[] args) {
		// An argument that is not a number throws NumberFormatException.
		int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 400;
		String name = args.length > 1 ? args[1] : "earth";
		double damage = args.length > 2 ? Double.parseDouble(args[2]) : 10;

		// The working directory is used as the server folder.
		StandInServer server = new StandInServer(new File("."));
		World world = server.getMainWorld();
		Plugin plugin = server.loadPlugin();
		server.getPluginManager().enablePlugin(plugin);
		System.out.println(plugin.getName() + " enabled: " + plugin.isEnabled());
		Player player = server.addPlayer("Steve", new Location(world, 0.5, 64, 0.5));

		// another plug-in gets the plug-in from the server and uses it as the API
		ElementalsAPI api = (ElementalsAPI) server.getPluginManager().getPlugin("Splateds_Elementals");
		Entity elemental = api.createElemental(new Location(world, 0.5, 64, 8.5), name, player);
		System.out.println("createElemental(" + name + ") = " + elemental);
		// createElemental can give null, and then the API calls are skipped.
		if (elemental != null) {
			System.out.println("isElemental = " + api.isElemental(elemental));
			System.out.println("damageElemental(" + damage + ") = " + api.damageElemental(elemental, damage, 0, player));
			System.out.println("setElementalScale(1.5) = " + api.setElementalScale(elemental, 1.5));
			System.out.println("getElementalScale = " + api.getElementalScale(elemental));
		}

		for (int tick = 1; tick <= ticks; tick++) {
			server.tick();
			// This prints one line every 20 ticks, counted as a second: tick 40 prints second 2.
			if (tick % 20 == 0) {
				System.out.println("second " + tick / 20 + ": falling blocks " + world.getEntitiesByClass(FallingBlock.class).size()
						+ ", items " + world.getEntitiesByClass(Item.class).size() + ", player health " + player.getHealth()
						+ ", rubble " + rubble(world) + ", elemental " + (elemental == null || elemental.isDead() ? "gone" : elemental.getLocation()));
			}
		}
		// Disabling removes the elemental and its falling blocks.
		server.getPluginManager().disablePlugin(plugin);
		System.out.println(plugin.getName() + " disabled after " + ticks + " ticks");
	}

	/**
	 * Blocks lying on the flat ground near the start.
	 */
	private static int rubble(World world) {
		int count = 0;
		// This scans x -24 to 24, z -16 to 32 and y 64 to 69, which is 49 × 49 × 6 = 14406
		// positions around the elemental at 0.5, 8.5.
		for (int x = -24; x <= 24; x++)
			for (int z = -16; z <= 32; z++)
				for (int y = 64; y < 70; y++)
					if (world.getBlockAt(x, y, z).getType().isSolid())
						count++;
		return count;
	}
}
