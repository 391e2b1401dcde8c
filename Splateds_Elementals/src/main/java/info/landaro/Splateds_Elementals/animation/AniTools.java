/*
 * Turns animation text lines into AniPayload objects and runs the named world effects. After
 * whitespace is removed and the line is upper-cased, it has the form
 * TYPE:part:data2,effect,..._x,y,z+plus. getPayload reads the payload type and part from the head
 * and the numbers from the tail. It keeps each extra head entry that doEffectHere accepts.
 * doEffectHere acts as a validator when its target is null and as the live effect when a payload
 * is delivered.
 */
package info.landaro.Splateds_Elementals.animation;

import info.landaro.Splateds_Elementals.Elemental.Elemental;
import info.landaro.Splateds_Elementals.Splateds_Elementals;
import info.landaro.Splateds_Elementals.Tools;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.FallingBlock;
import org.bukkit.util.Vector;

public class AniTools {

	public enum PayloadType {
		NONE, EFFECT, DELAY, MOVE, RESET, ROTATE, SPIN, RANDOM, THROW_OBJECT, SHOOT
	}

	/**
	 * Stops with false at the first line getPayload rejects. DELAY_ lines are skipped because they
	 * carry no payload, and an empty list gives true.
	 */
	public static boolean checks(Elemental golem, List<String> ani) {
		for (String s : ani) {
			s = s.replaceAll("\\s+|\\n+", "").toUpperCase();
			if (s.startsWith("DELAY_"))
				continue;
			AniPayload data = getPayload(s, golem);
			if (data == null) {
				return false;
			}
		}
		return true;
	}

	public static AniPayload getPayload(String s, Elemental elemental) {
		AniPayload Payload = new AniPayload(elemental, s);
		s = s.replaceAll("\\s+|\\n+", "").toUpperCase();
		try {
			// Splits at the last underscore only, so "THROW_OBJECT:ARM_0,1,0" gives
			// "THROW_OBJECT:ARM" and "0,1,0". A line with no underscore has no parts[1], and the
			// exception makes the method return null.
			String[] parts = s.split("_(?=[^_]*$)");
			String[] vectstring = parts[1].split("\\+");
			String[] xyz = vectstring[0].split(",");
			String[] mainstring = parts[0].split(",");
			String[] type0 = mainstring[0].split(":");
			if (mainstring.length > 1) {
				for (int i = 1; mainstring.length > i; i++) {
					// Called with a null target, doEffectHere only parses the effect's numbers. An
					// effect whose numbers fail is dropped.
					if (doEffectHere(elemental, mainstring[i], null)) {
						Payload.addEffect(mainstring[i]);
					}
				}
				doEffectHere(elemental, mainstring, null);
			}
			// valueOf throws for an unknown name, and the catch turns that into a null result.
			Payload.type = PayloadType.valueOf(type0[0]);
			if (type0.length > 1) {
				Payload.setAffectedParts(elemental.getAnyPart(type0[1]));
			}
			if (type0.length > 2) {
				Payload.setData2(type0[2]);
			}
			String plus = null;
			if (vectstring.length > 1) {
				plus = vectstring[1];
			}
			Payload.setPlus(plus);

			// Because the line was upper-cased, the vector "reset" arrives as RESET. It replaces
			// whatever type the head named.
			if (xyz[0].equalsIgnoreCase("reset")) {
				Payload.type = PayloadType.RESET;
			} else {
				Payload.setX(Double.valueOf(xyz[0]));
				// With fewer than three numbers only x is set, and y and z stay 0. For example,
				// "SPIN:ARM_5" gives x = 5.
				if (xyz.length > 2) {
					Payload.setY(Double.valueOf(xyz[1]));
					Payload.setZ(Double.valueOf(xyz[2]));
				}
			}
			return Payload;
		} catch (Exception e) {
			Splateds_Elementals.warn("Error with Line " + s);
			e.printStackTrace();			
		}
		return null;
	}

	private static boolean doEffectHere(Elemental elemental, String[] mainstring, Location target) {
		return true;
	}

	/**
	 * Keys look like Damage:range:dmg, Push:range:x:y or Ripple:range:power, with names matched in
	 * any case. Unknown names do nothing and return true.
	 */
	public static boolean doEffectHere(Elemental elemental, String key, Location target) {

		try {
			String[] splits = key.split(":");
			String type = splits[0];
			if (type.equalsIgnoreCase("Damage")) {
				double range = 2;
				double dmg = 0;
				if (splits.length > 1) {
					range = Double.valueOf(splits[1]);
				}
				if (splits.length > 2) {
					dmg = Double.valueOf(splits[2]);
				}
				if (target != null) {
					elemental.doDamage(target, range, dmg, 0, 0, 0);
					Splateds_Elementals.devDebug("elemental.doDamage " + key + target);
				}
			}
			if (type.equalsIgnoreCase("Push")) {
				double range =  2;
				double x =  0;
				double y =  0;
				// Push reads its numbers only when all three are present; otherwise it keeps range
				// 2 and zero push.
				if (splits.length > 3) {
					range = Double.valueOf(splits[1]);
					x = Double.valueOf(splits[2]);
					y = Double.valueOf(splits[3]);
				}
				if (target != null) {
					elemental.doDamage(target, range, 0, x, y, 0);
					Splateds_Elementals.devDebug("elemental.doDamage " + key + target);
				}
			}
			// Ripple is skipped entirely when world changes are off, and the key still counts as
			// valid.
			if (type.equalsIgnoreCase("Ripple") && Splateds_Elementals.isAffectWorld()) {
				Block block = null;
				double range = 1;
				if (splits.length > 1) {
					range = Double.valueOf(splits[1]);
				}
				if (range < 1)
					range = 1;
				double power = 0;
				if (splits.length > 2) {
					power = Double.valueOf(splits[2]);
				}
				Splateds_Elementals.devDebug(" ----- ripple calc ----- ");
				if (target != null) {

					// Columns run from -range+1 to range-1, and lift falls off linearly. For range
					// 3 and power 100, steps = 25, so x = 0 gets test 100 (velocity 1.0) and x =
					// ±2 gets 50 (velocity 0.5).
					for (double x = -range + 1; x < range; x++) {
						double steps = power / (range + 1);
						double test = power - (Math.abs(x) * steps);
						Splateds_Elementals.devDebug("ripple calc " + key + " x = " + x + "  test = " + test);
						Location startLocation = target.clone();
						// Works on a clone so the caller's target keeps its own yaw.
						startLocation.setYaw(elemental.getMainLoc().getYaw());
						Location newt = Tools.GetAngleOffSet(startLocation, x, 0, 0);
						// find the nearest solid block within 3 blocks above or below
						for (int y = +3; y >= -3; y--) {
							block = newt.getBlock().getRelative(0, y, 0);
							if (block.getType().isSolid()) {
								break;
							}
							block = null;
						}
						if (block != null) {
							Material mat = block.getType();
							if(mat == Material.GRASS) mat = Material.DIRT;
							FallingBlock fb = block.getWorld().spawnFallingBlock(block.getLocation(), block.getType(),
									block.getData());
							// The original block is cleared after the falling block is spawned, so
							// the block is lifted rather than copied.
							block.setType(Material.AIR);
							fb.setVelocity(new Vector(0, (test / 100), 0));
						}
					}
					
				}
			}
		} catch (Exception e) {
			// A failure with no target is parse validation, so it is logged at debug level only
			// and the effect counts as invalid.
			if (target == null) {
				Splateds_Elementals.devDebug("target == null Error with Line " + key);
				return false;
			}
			Splateds_Elementals.warn("Error with Line " + key);
			e.printStackTrace();
			return false;
		}

		return true;
	}

}
