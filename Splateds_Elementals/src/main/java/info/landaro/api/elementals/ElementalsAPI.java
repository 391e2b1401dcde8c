package info.landaro.api.elementals;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;

/**
 * Operations on elementals; an elemental is handled as a plain Bukkit Entity.
 * Contract for plugins working with elementals; methods report failure through their boolean
 * result instead of exceptions, so callers must check the return value.
 */
public interface ElementalsAPI {

    /**
     *   Adds a new elemental to the world at the given Location, and with the given Name.
     *
     *   @return	returns the new elemental's entity on success, null on failure.
     */
    Entity createElemental(Location loc, String target, CommandSender sender);
    /**
     *   Check if an Entity is an elemental. 
     *
     *	 @return	returns True if the entity is a elemental. Otherwise, returns False.
     */
    boolean isElemental(Entity ent);
    /**
     *   Applies the specified amount of damage to the Elemental.
     *	 The type of damage is specified as an integer.
     *
     * 	 returns true if damage was successfully delivered, false otherwise.
     */
    boolean damageElemental(Entity ent, double damage, int attack, CommandSender sender);
    /**
     * Returns whether the scale was applied to the entity.
     * Returns a boolean rather than throwing, so callers must check it.
     */
    boolean setElementalScale(Entity ent, double scale);
    /**
     * Reads back the scale set on an elemental entity.
     */
    double getElementalScale(Entity ent);


}
