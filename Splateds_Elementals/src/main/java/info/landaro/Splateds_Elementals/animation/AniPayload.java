/*
 * Holds one parsed animation command for one elemental and applies it when delivered.
 * AniTools.getPayload fills in the type, the affected part names, the x, y and z numbers and any
 * effect keys, and deliver then switches on the type to call into the elemental's parts, the
 * elemental itself or AniTools.doEffectHere. Animation.run delivers every payload of a stage with
 * a null target.
 */
package info.landaro.Splateds_Elementals.animation;

import info.landaro.Splateds_Elementals.Elemental.Elemental;
import info.landaro.Splateds_Elementals.Splateds_Elementals;
import info.landaro.Splateds_Elementals.Tools;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;

public class AniPayload {

	/**
	 * Defaults to NONE, which deliver ignores; getPayload assigns it directly and may later
	 * overwrite it with RESET.
	 */
	public AniTools.PayloadType type = AniTools.PayloadType.NONE;
	private boolean reset = false;
	private Elemental elemental;
	/**
	 * x also serves as the single amount for ROTATE, SPIN and RANDOM, while y and z are read only
	 * as offsets.
	 */
	private double x;
	private double y;
	private double z;
	/**
	 * The Set overload of setAffectedParts stores the given set itself in place of this one.
	 */
	private Set<String> Parts = new HashSet<>();
	private Set<String> effects = new HashSet<>();
	private String aniString;
	/**
	 * Read only by toString.
	 */
	private String data2;

	public AniPayload(Elemental e, String animationString) {
		elemental = e;
		aniString = animationString;
	}
	
	public void deliver(Location target) {
		Splateds_Elementals.devDebug("deliver Payload " + type + " = " + aniString + " parts = " + Parts.size());
		switch (type) {
		case MOVE:
			for (String key : Parts) {

				elemental.getPart(key).setOffset(x, y, z);
			}
			break;
		case RESET:
			for (String key : Parts) {

				elemental.getPart(key).reset();
			}
			break;
		case ROTATE:
				elemental.setRotate(x);
			break;
		case SPIN:
			for (String key : Parts) {
				elemental.getPart(key).setSpin(x);
			}
			break;
		case RANDOM:
			for (String key : Parts) {
				elemental.getPart(key).setRand(x);
			}
			break;
		case THROW_OBJECT:
            // With no target given, the throw aims at the point offset from the elemental by x, y
            // and z.
            if(target == null)target = this.getTarget();
			for (String key : Parts) {
				elemental.getPart(key).Throw(this, target, null);
			}
			break;
		case EFFECT:
			if(target == null)target = this.getTarget();
			for (String key : effects) {

				AniTools.doEffectHere(elemental, key, target);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Applies the stored x, y and z to the elemental's main location through Tools.GetAngleOffSet.
	 */
	private Location getTarget() {
		return Tools.GetAngleOffSet(elemental.getMainLoc(), x, y, z);
	}

	public void setPlus(String plus) {
	}

	public void setAffectedParts(String part) {
		Parts.add(part);
	}

	public void setAffectedParts(Set<String> _parts) {
		this.Parts = _parts;
	}

	public void setX(Double value) {
		this.x = value;
	}

	public void setY(Double value) {
		this.y = value;
	}

	public void setZ(Double value) {
		this.z = value;
	}

	public void setData2(String data) {
		this.data2 = data;
	}

	public String toString() {
		return this.type + " " + this.Parts.toString() + " " + this.data2 + " ";
	}

	public void addEffect(String effect) {
		effects.add(effect);
	}
}
