/*
 * Builds an Elemental from a YAML file named after the elemental, kept in the plugin data folder's
 * "elementals" directory. It reads the default material list, then body parts, special abilities,
 * attacks and "ANI-" animations, and finally scalar stats with defaults. Each builder helper
 * returns null or a success marker when an entry is accepted and an error text when it is not. Any
 * error text is logged as a warning and makes the whole load return null, so one bad entry rejects
 * the elemental.
 */
package info.landaro.Splateds_Elementals.Elemental;

import info.landaro.Splateds_Elementals.Splateds_Elementals;
import info.landaro.Splateds_Elementals.Elemental.ElementalBodyPart.Shape;
import info.landaro.Splateds_Elementals.animation.AniTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.LivingEntity;

public class ElementalConstructor {
	
	/**
	 * Loads an elemental from its yml file in the elementals folder.
	 * 
	 * @param plugin
	 * @param s - elemental Name
	 * @param block
	 * @param lent
	 * @return the elemental, or null if the file is missing or has errors
	 */
	public static Elemental LoadFile(Splateds_Elementals plugin, String s, Block block,LivingEntity lent){
				
		// The name is lower-cased, so "Fire" and "fire" both resolve to fire.yml.
		String filename = s.toLowerCase()+ ".yml";
		File thefile = new File(plugin.getDataFolder() + File.separator +"elementals" , filename );
		YamlConfiguration configfile = YamlConfiguration.loadConfiguration(thefile);
		if(!thefile.exists()) {
			Splateds_Elementals.warn(thefile.getAbsolutePath() +" not found");
			return null;
		}

		String matlist = configfile.getString("Mat_list");
		Elemental golem = new Elemental(block,plugin);
		golem.setMatList(matlist);

		ArrayList<String> partList =  new ArrayList<String>();
		
		// Each entry is one "<>"-separated part definition, and the key itself spells out the
		// field order.
		for(String part : configfile.getStringList("Body_Parts(PartName<>X,Y,Z<>Shape<>Links<>Specials<>Materials)")){

			String error = PartBuilder(golem, part, matlist);
			// PartBuilder signals success with "AddedParts" followed by the names of the parts it
			// added, e.g. "AddedParts,ARMm,ARM", so only other strings count as errors.
			if(error.startsWith("AddedParts,")) {
				String names[] = error.split(",");
				if(names.length>1)partList.add( names[1] );
				if(names.length>2)partList.add( names[2] );
				error=null;
			}
			if(error!=null) {
				Splateds_Elementals.warn(error);
				return null;
			}
		}

		
		for(String Ability : configfile.getStringList("Special_Abilities")){
			
			String error = Special_AbilitiesBuilder(golem, Ability, block, lent);
			if(error!=null) {
				Splateds_Elementals.warn(error);
				return null;
			}
		}
		
		for(String Ability : configfile.getStringList("Attacks(Y,ZorR<>Ani,Names)")){
			
			String error = AttackBuilder(golem, Ability);
			if(error!=null) {
				Splateds_Elementals.warn(error);
				return null;
			}
		}
		
		// Only top-level keys are scanned; a key like "ANI-walk" registers its string list under
		// the name "WALK".
		for(String key : configfile.getKeys(false)) {
			if(key.startsWith("ANI-")) {
				String name[] = key.split("-");
				Splateds_Elementals.debug(" load "+name[1].toUpperCase());
				List<String> ani = configfile.getStringList(key);
				
				// An animation that fails AniTools.checks is skipped silently instead of aborting
				// the load.
				if(AniTools.checks(golem, ani)) {
					golem.addAnimation(name[1].toUpperCase(), ani);
				}
			}
		}
		Splateds_Elementals.debug("---- Animation done ---");
		// Missing stats fall back to these defaults: name "Elemental", move speed 1.0, turn speed
		// 10, life 100, scale 2, not immortal.
		golem.SetName(configfile.getString("Name","Elemental"));
		golem.setMoveSpeed( configfile.getDouble("MoveSpeed",1.0));
		golem.setTurnspeed(configfile.getDouble("TurnSpeed",10));

		golem.setMaxLife( configfile.getDouble("MaxLife",100) );
		golem.setMaxScale( configfile.getDouble("MaxScale",2) );
		golem.setIsImmortal( configfile.getBoolean("Immortal",false) );
		
    	return golem;
	}
	

	/**
	 * makes a attack
	 * 
	 * Attack code
	 * Y or Y,Z <> Ani1,Ani2,Ani3
	 * 
	 * @param golem
	 * @param string
	 * @return null on success, otherwise an error message
	 */
	private static String AttackBuilder(Elemental golem, String string) {
		// Whitespace is stripped and text upper-cased, so " 2.5 <> swing, slam " becomes codes
		// ["2.5", "SWING,SLAM"].
		String ability = string.replaceAll("\\s+|\\n+", "").toUpperCase();
		try {
			String codes[] = ability.split("<>");
			String aniNames[] = codes[1].split(",");
			// validates that the position part is numeric
			if(codes[0].contains(",")) {
				String yz[] = codes[0].split(",");
				// Parsing only validates the numbers; the original text is what gets stored, and a
				// non-number or a missing "<>" throws and lands in the catch.
				Double.parseDouble(yz[0]);
				Double.parseDouble(yz[1]);

			}else {
				Double.parseDouble(codes[0]);
			}
			
			Splateds_Elementals.debug(" Adding Attack "+codes[0] +" "+codes[1]);

			
			golem.getAI().addMeleeAttackList(codes[0], aniNames);
			
		} catch (Exception e) {
			Splateds_Elementals.debug("error " + e);
			e.printStackTrace();
			return "Error With ("+ string +")";
		}
		
		
		return null;
	}
	
	
	/**
	 * assigns a ability
	 * 
	 * @param golem
	 * @param string
	 * @param block
	 * @param lent
	 * @return null on success, otherwise an error message
	 */
	private static String Special_AbilitiesBuilder(Elemental golem, String string,Block block, LivingEntity lent) {
		// Names are compared case-insensitively; an unrecognised ability matches nothing and still
		// counts as success.
		String ability = string.replaceAll("\\s+|\\n+", "").toUpperCase();
		try {
			if(ability.equalsIgnoreCase("FireProof")) golem.setFireProof(true);
			if(ability.equalsIgnoreCase("FireDamage")) golem.setFireDamage(true);
			if(ability.equalsIgnoreCase("KnockBack")) golem.setKnockBack(true);			
			// AttachToPlayer has no effect when no entity was supplied.
			if(lent!=null&&ability.equalsIgnoreCase("AttachToPlayer")) golem.setControllEntity(lent); 
			if(ability.equalsIgnoreCase("NoAI")) golem.setNoAI(true); 

		} catch (Exception e) {
			Splateds_Elementals.debug("error " + e);
			e.printStackTrace();
			return "Error With ("+ string +")";
		}
		
		
		return null;
	}

	/**
	 * Parses "NAME<>X,Y,Z<>SHAPE[:count[:target]]<>links<>specials<>materials" after stripping
	 * whitespace and upper-casing. The first three fields are required and the rest optional. It
	 * builds the part plus an X-mirrored twin, but registers the twin only when the specials
	 * include mirror. It returns "AddedParts" followed by the added names, or an error text.
	 * Example "arm<>1,2,0<>LINE:3:hand<><>mirror" adds ARMm at (-1,2,0) and ARM at (1,2,0), giving
	 * "AddedParts,ARMm,ARM".
	 */
	public static String PartBuilder(Elemental golem,String string,String defaultmatlist) {
		string = string.replaceAll("\\s+|\\n+", "").toUpperCase();
		String p = "AddedParts";
		try {
			
			String buildcode[] = string.split("<>");
			Splateds_Elementals.debug(string+" size=" +buildcode.length);

			String name = buildcode[0];
			String loc = buildcode[1];
			String[] shape = buildcode[2].split(":");
			String links = null;
			if(buildcode.length>3)links = buildcode[3];
			String Special = null;
			if(buildcode.length>4)Special = buildcode[4];
			String MatList = null;
			if(buildcode.length>5)MatList = buildcode[5];
			String vect[] = loc.split(",");
			
			double x = Double.parseDouble(vect[0]);
			double y = Double.parseDouble(vect[1]);
			double z = Double.parseDouble(vect[2]);
				
			// partm is the counterpart mirrored on the X axis, only added with the mirror special
			ElementalBodyPart part = new ElementalBodyPart(golem, x,y,z,name);
			ElementalBodyPart partm = new ElementalBodyPart(golem, -x,y,z,name+"m");
			if(links!=null) {
				// Comma-separated link names are given to both the part and its twin.
				for(String lName:links.split(",")) {
					part.addBlockDump(lName);
					partm.addBlockDump(lName);
				}
			}

			
			// An unknown shape name makes valueOf throw, which becomes an error text.
			Shape shapetype = Shape.valueOf(shape[0] );
			
			int shapecount = 0;
			// Only these four shapes read a count, so "RING:8" gives 8 and other shapes keep 0;
			// LINE also needs a third field as its target.
			if(shapetype == Shape.RING
					||shapetype == Shape.BALL
					||shapetype == Shape.BOX
					||shapetype == Shape.LINE
					)
				shapecount = Integer.parseInt(shape[1]);
			String ShapeTarget = null;
			if(shapetype == Shape.LINE) ShapeTarget = shape[2];
			part.setShape(shapetype,shapecount,ShapeTarget);
			partm.setShape(shapetype,shapecount,ShapeTarget);

			if(MatList!=null) {
				// The keyword Mat_list substitutes the file's default material list.
				if(MatList.equalsIgnoreCase("Mat_list"))MatList = defaultmatlist;
				for(String M: MatList.split(",")) {
					// An entry like "STONE:2" gives data value 2, and a bare "STONE" gives 0; both
					// are stored as "STONE:n".
					String test[] = M.split(":");
					Material mat = Material.getMaterial(test[0].toUpperCase());
					int d = 0;
					if(test.length==2)d = Integer.parseInt(test[1]);
					// These early returns are plain error texts without the "AddedParts" prefix,
					// so LoadFile aborts on them.
					if(mat==null)return test[0] +" is not a block";
					if(!mat.isBlock())return mat +" is not a block";
					part.addMat(mat+":"+d);
					partm.addMat(mat+":"+d);
				}
			}
			boolean mirror = false;
			if( Special!=null) {			
				String Speciallist[] = Special.split(","); 
				for(String s:Speciallist) {
					String list[] = s.split(":");
					if(list[0].equalsIgnoreCase("spin")) {
						part.setSpin( Double.parseDouble(list[1]));
						// The twin spins the opposite way so the two sides mirror each other's
						// motion.
						partm.setSpin( Double.parseDouble(list[1]) * -1);
					}
					if(list[0].equalsIgnoreCase("scale")) {
						part.setScale( Double.parseDouble(list[1]));
						partm.setScale( Double.parseDouble(list[1]));
					}
					if(list[0].equalsIgnoreCase("rand")) {
						part.setRand( Double.parseDouble(list[1]));
						partm.setRand( Double.parseDouble(list[1]));
					}
					if(list[0].equalsIgnoreCase("step")) {
						part.setStepEffect( Integer.parseInt(list[1]));
						partm.setStepEffect( Integer.parseInt(list[1]));
					}
					if(list[0].equalsIgnoreCase("noboom")) {
						part.setNoBoom( true);
						partm.setNoBoom( true);
					}
					if(list[0].equalsIgnoreCase("genOnAni")) {
						part.setGenOnAni( true);
						partm.setGenOnAni( true);
					}
					
					if(list[0].equalsIgnoreCase("mirror")) mirror = true;
					
				}
			}
			// The twin is added before the original, which fixes the order of names in the
			// returned text.
			if(mirror) {

				golem.addPart(partm);
				p = p+","+partm.getName();
			}
			golem.addPart(part);
			p = p+","+part.getName();
			
		} catch (Exception e) {
			// The stack trace is printed only in debug mode; the caller still gets the error text.
			if(Splateds_Elementals.debug)e.printStackTrace();
			return "Error With ("+ string +")";
		}

    	return p;

	}
}
