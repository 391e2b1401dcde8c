/*
 * DeliverPayload ignores both arguments and always returns false.
 */
package info.landaro.Splateds_Elementals.animation;

import org.bukkit.Location;

public class AnimationSpecial {

	public static boolean DeliverPayload(String specal, Location loc) {
		return false;
	}

}
