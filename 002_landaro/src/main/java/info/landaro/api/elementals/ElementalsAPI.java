package info.landaro.api.elementals;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;

/**
 * Contract for plugins working with elementals; methods report failure through their boolean
 * result instead of exceptions, so callers must check the return value.
 */
public interface ElementalsAPI {
    /**
     *   Adds a new elemental to the world at the given Location, and with the given Name.
     *
     *   @return	returns True on success, False on failure.
     */
    public boolean createElemental(Location location, String name, CommandSender sender);

    /**
     *   Check if an Entity is an elemental. 
     *
     *	 @return	returns True if the entity is a elemental. Otherwise, returns False.
     */
    public boolean isElemental(Entity entity);

    /**
     *   Applies the specified amount of damage to the Elemental.
     *	 The type of damage is specified as an integer.
     *
     * 	 returns true if damage was successfully delivered, false otherwise.
     */
    public boolean damageElemental(Entity entity, double amount, int type, CommandSender sender);

    /**
     * Returns whether the scale was applied to the entity.
     */
    public boolean setElementalScale(Entity entity, double scale);

    /**
     * Reads back the scale set on an elemental entity.
     */
    public double getElementalScale(Entity entity);
}
