/*
 * Builds a Golem from a YAML file named after the requested elemental in the plugin's "elementals"
 * data folder. LoadFile passes each body-part string to PartBuilder, then each ability string to
 * AbilityBuilder, then loads animation lists, then applies scalar settings. The builders return an
 * error message instead of throwing. LoadFile warns with the first message and returns null,
 * dropping the partly built golem.
 */
package info.landaro.Splateds_Elementals.Elemental;

import info.landaro.Splateds_Elementals.Splateds_Elementals;

import java.io.File;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Golem_Constructor{

	public static Golem LoadFile(Splateds_Elementals plugin, String s, Block block, LivingEntity lent) {
		// The name is lowercased, so "Fire" and "FIRE" both read elementals/fire.yml.
		String filename = s.toLowerCase() + ".yml";
		File thefile = new File(plugin.getDataFolder() + File.separator + "elementals", filename);
		YamlConfiguration configfile = YamlConfiguration.loadConfiguration(thefile);						
		// A missing file yields a warning and null before any golem is created.
		if (!thefile.exists()) {
			Splateds_Elementals.warn(thefile.getAbsolutePath() + " not found");
			return null;
		}
		
		// The golem is created before parsing, so the parts and abilities below are added to it in
		// file order.
		Golem golem = new Golem(block, plugin); 		
		for (String part : configfile.getStringList("Body_Parts")) {
		        String error = Golem_Constructor.PartBuilder(golem, part);
		        if(error != null){
		        	Splateds_Elementals.warn(error);
					return null;
		        }
		    }
		
		for (String Ability : configfile.getStringList("Special_Abilities")) {
		        String error = Golem_Constructor.AbilityBuilder(golem, Ability, block, lent);
		        if(error != null){
		        	Splateds_Elementals.warn(error);
					return null;
		        }
		}
		
		
		// Only top-level keys are scanned. "ANI-walk" is stored as animation "WALK", and with
		// "ANI-a-b" only "A" is kept.
		for(String key : configfile.getKeys(false)){
			if(key.startsWith("ANI-")){
				
				String[] name = key.split("-");
				Splateds_Elementals.debug(" load "+name[1].toUpperCase());
				List<String> ani = configfile.getStringList(key);
				golem.addAnimation(name[1].toUpperCase(), ani);
			}
		}
		Splateds_Elementals.debug("---- Animation done ---");
		
		// Each setting falls back to its default when its key is absent, e.g. a file without
		// MaxLife gives 100.
		golem.SetName(configfile.getString("Name", "Elemental"));
		golem.setMoveSpeed(configfile.getDouble("MoveSpeed", 1));
		golem.setTurnspeed(configfile.getDouble("TurnSpeed", 10));
		golem.setMaxLife(configfile.getDouble("MaxLife", 100));
		golem.setMaxScale(configfile.getDouble("MaxScale", 2));
	return golem;
	}

	@SuppressWarnings("deprecation")
	private static String AbilityBuilder(Golem golem, String string, Block block, LivingEntity lent) {
		// Whitespace is stripped and the text uppercased, so " ai: zombie " becomes "AI:ZOMBIE"
		// and selects EntityType ZOMBIE.
		String ability = string.replaceAll("\\s+|\\n+", "").toUpperCase();
		try{
			if(ability.equalsIgnoreCase("Flying"))
				golem.setFlying(true);
			// AttachToPlayer and AI entries need a non-null lent; otherwise they are skipped
			// without error.
			if(lent != null && ability.equalsIgnoreCase("AttachToPlayer")){
				golem.setControllEntity(lent);
			}
			if(lent != null && ability.startsWith("AI:")){
				String[] list = ability.split(":");
				String type = list[1];
				// valueOf throws on an unknown name, which the catch below turns into an error
				// message.
				EntityType arg1 = EntityType.valueOf(type);
				if(arg1 == null) return type+" Error unknow Mob Type";
				
				// Types that cannot be spawned or are not alive are skipped silently.
				if (arg1.isSpawnable() && arg1.isAlive()){
					Location loc = block.getLocation().add(0, 1, 0);
					Entity ai = block.getWorld().spawnEntity(loc, arg1);
					if(ai instanceof LivingEntity){
						LivingEntity le = (LivingEntity) ai;
						// Invisibility lasts 200 ticks, about ten seconds at the usual 20 ticks
						// per second.
						le.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 200, 1));
						golem.setControllEntity(le);
					}else{
						return type+" not LivingEntity!";
					}
				}
			}
		}
		catch(Exception e){
			Splateds_Elementals.debug("error "+ e);
			e.printStackTrace();
			return "Error With ("+string+")";
			
		}
		return null;
	}


	/**
	 * Expects sections split by "<>": name, x,y,z, shape, then optional links, specials and
	 * materials. "arm<>1,2,0<>LINE:3:hand" gives part ARM at (1,2,0) and its mirror ARMm at
	 * (-1,2,0), both a LINE of 3 toward HAND.
	 */
	public static String PartBuilder(Golem golem, String string) {
		String[] Speciallist;
		string = string.replaceAll("\\s+|\\n+", "").toUpperCase();
		try{
		// Fewer than three sections throws out of range, which is caught and reported.
		String[] buildcode = string.split("<>");
		Splateds_Elementals.debug(string +" size="+ buildcode.length );
		String name = buildcode[0];
		String loc = buildcode[1];
		String[] shape = buildcode[2].split(":");
		String links = null;
		if(buildcode.length> 3) links = buildcode[3];
		String Special = null;
		if(buildcode.length> 4) Special = buildcode[4];
		String MatList = null;
		if(buildcode.length> 5) MatList = buildcode[5];
		
		String[] vect = loc.split(",");
		double x = Double.parseDouble(vect[0]);
		double y = Double.parseDouble(vect[1]);
		double z = Double.parseDouble(vect[2]);
		
		GolemPart part = new GolemPart(golem, x, y, z, name);
		GolemPart partm = new GolemPart(golem, -x, y, z, name + "m");
		
		
		if(links != null){
			for(String lName : links.split(",")){
				part.addBlockDump(lName);
				partm.addBlockDump(lName);
			}
		}
		GolemPart.Shape shapetype = GolemPart.Shape.valueOf(shape[0]);
		int shapecount = 0;
		// Only these shapes read a count. Any other shape gets 0, and only LINE reads a target.
		if(shapetype == GolemPart.Shape.RING || shapetype == GolemPart.Shape.BALL || shapetype == GolemPart.Shape.BOX || shapetype == GolemPart.Shape.LINE){
			shapecount = Integer.parseInt(shape[1]);
		}
		String ShapeTarget = null;
		if(shapetype == GolemPart.Shape.LINE){
			ShapeTarget = shape[2];
		}
		part.setShape(shapetype, shapecount, ShapeTarget);
		partm.setShape(shapetype, shapecount, ShapeTarget);
		if(MatList != null){
			for(String M : MatList.split(",")){
				String[] test = M.split(":");
				// "STONE:2" is stored as "STONE:2" and a plain "STONE" as "STONE:0". A failed
				// lookup or non-block returns before either part is added.
				Material mat = Material.getMaterial(test[0]);
				int d = 0;
				if(test.length == 2){
					d = Integer.parseInt(test[1]);
				}
				if(!mat.isBlock())	return mat +" is not a block";
				part.addMat(mat+":"+d);
				partm.addMat(mat+":"+d);
			}
		}
		
		boolean mirror = false;
		if(Special != null){
			Speciallist = Special.split(",");
			for(String s : Speciallist){
				String[] list = s.split(":");
				// The keywords are lowercase but the text was uppercased, so equalsIgnoreCase is
				// needed. With spin:5 the part gets 5 and its mirror -5, so they turn opposite
				// ways.
				if(list[0].equalsIgnoreCase("spin")){
					part.setSpin( Double.parseDouble(list[1]));
					partm.setSpin( Double.parseDouble(list[1])*-1);
				}
				if(list[0].equalsIgnoreCase("scale")){
					part.setScale( Double.parseDouble(list[1]));
					partm.setScale( Double.parseDouble(list[1]));
				}
				if(list[0].equalsIgnoreCase("rand")){
					part.setRand( Double.parseDouble(list[1]));
					partm.setRand( Double.parseDouble(list[1]));
				}
				if(list[0].equalsIgnoreCase("step")){
					part.setStepEffect( Integer.parseInt(list[1]));
					partm.setStepEffect( Integer.parseInt(list[1]));
				}
				if(list[0].equalsIgnoreCase("noboom")){
					part.setNoBoom( true);
					partm.setNoBoom( true);
				}
				if(list[0].equalsIgnoreCase("genOnAni")){
					part.setGenOnAni( true);
					partm.setGenOnAni( true);
				}
				if(list[0].equalsIgnoreCase("mirror")){
					mirror = true;
			}
			}
			
		}
		// Without "mirror" the negated-x copy is built but never added to the golem.
		if(mirror)golem.addPart(partm);
		golem.addPart(part);	
		}
		catch(Exception e){
			// The stack trace prints only when the debug flag is set, but the message is always
			// returned.
			if(Splateds_Elementals.debug)
			e.printStackTrace();
			return "Error With ("+string+")";
		}
		return null;
	}
	
}
