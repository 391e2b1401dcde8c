package info.landaro.api.elementals;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;

/**
 * Operations on elementals; an elemental is handled as a plain Bukkit Entity.
 */
public interface ElementalsAPI {

    Entity createElemental(Location loc, String target, CommandSender sender);
    boolean isElemental(Entity ent);
    boolean damageElemental(Entity ent, double damage, int attack, CommandSender sender);
    /**
     * Returns a boolean rather than throwing, so callers must check it.
     */
    boolean setElementalScale(Entity ent, double scale);
    double getElementalScale(Entity ent);


}
