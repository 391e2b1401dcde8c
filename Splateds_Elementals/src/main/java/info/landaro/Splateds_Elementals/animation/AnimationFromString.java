/*
 * Builds animation stages from text lines. A DELAY_n line opens a new stage with an n tick delay,
 * and other lines that come before any delay go into a zero-delay stage. The Elemental constructor
 * turns lines into payloads. The Golem constructor turns PART_x,y,z or PART_reset lines into
 * offset vectors. A bad delay or a malformed line aborts the build and leaves animationStages
 * null.
 */
package info.landaro.Splateds_Elementals.animation;

import info.landaro.Splateds_Elementals.Elemental.Elemental;
import info.landaro.Splateds_Elementals.Elemental.Golem;
import info.landaro.Splateds_Elementals.Elemental.GolemPart;
import info.landaro.Splateds_Elementals.Splateds_Elementals;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.util.Vector;

public class AnimationFromString extends Animation {

	public AnimationFromString(Elemental golem, List<String> list, String Name) {
		super(Splateds_Elementals.getInstance(), Name);

		this.currStage = 0;

		long keyframe = -1;
		AnimationStage currentStage = null;
		List<AnimationStage> stages = new ArrayList<>();

		for (String s : list)  {
			s = s.replaceAll("\\s+|\\n+","").toUpperCase();
			String[] parts = s.split("_(?=[^_]*$)");
			// Lines split at their last underscore, so a type such as THROW_OBJECT keeps its own.
			// Any line without one stops the build. animationStages then stays null, so run calls
			// the callback at once.
			if (parts.length != 2){
				Splateds_Elementals.warn("parts.length != 2 "+parts.length + " (" +s +")");
				return;
			}
			// Lines are already upper-cased, so this matches "DELAY".
			if(parts[0].equalsIgnoreCase("delay")) {
				try {
					keyframe = Long.parseLong(parts[1]);
				} catch (NumberFormatException nfe) {
					return;
				}
				if (keyframe < 0) {
					Splateds_Elementals.debug("keyframe == -1");
					return;
				}
				currentStage = new AnimationStage(keyframe);
				stages.add(currentStage);
			} else {
				if (currentStage == null) {
					currentStage = new AnimationStage(0);
					stages.add(currentStage);
				}
				// getPayload returns null for a bad line, which is left out of the stage.
				AniPayload data = AniTools.getPayload(s, golem);
				if (data != null)
					currentStage.put(data);
			}
		}

		this.animationStages = stages.toArray(new AnimationStage[stages.size()]);
	}

	/**
	 * Lines are split at every underscore here, so a part name that contains one produces more
	 * than two pieces and aborts the build.
	 */
	public AnimationFromString(Golem golem, List<String> list, String Name){
		super(Splateds_Elementals.getInstance(), Name);
        currStage = 0;
        long keyframe = -1;
        AnimationStage currentStage = null;
        List<AnimationStage> stages = new ArrayList<>();
        
        for (String s: list){
        	// Checked before whitespace is stripped, so a line with spaces before # is not
        	// skipped.
        	if(s.startsWith("#")) continue;
    		
    		s = s.replaceAll("\\s+|\\n+", "").toUpperCase();
    		String[] parts = s.split("_");
    		
    		if(parts.length != 2){
    			Splateds_Elementals.warn("parts.length != 2 " + parts.length+ " ("+s+")");
    			return ;
    		}
    		
        	if(parts[0].equalsIgnoreCase("delay")){
        		try{
        			keyframe = Long.parseLong(parts[1]);
        		}catch(NumberFormatException nfe){
        			return;
        		}
        		if (keyframe < 0){
        			Splateds_Elementals.debug("keyframe == -1");
        			return;
        		}
        		currentStage = new AnimationStage(keyframe);
        		stages.add(currentStage);
        		
        		continue;
        	}
        	if(currentStage == null){
        		currentStage = new AnimationStage(0);
        		stages.add(currentStage);
        	}
        	
        	List<String> partslist = new ArrayList<String>();
        	// ALL expands to every body key. Each named part is also paired with its mirror, named
        	// with a trailing "m".
        	if(parts[0].equalsIgnoreCase("all")){
        		for(String bp : golem.getBody().keySet()){
        			partslist.add(bp);
        			partslist.add(bp+"m");
        		}
        	}else{
        		partslist.add(parts[0]);
        		partslist.add(parts[0]+"m");
        	}
        	
        	for(String partname : partslist){
        	
	        	GolemPart gp = golem.getPart(partname);
	        	// Names the golem doesn't have are skipped silently.
	        	if (gp == null) continue;
	        	
	        	Vector vector = null;
	        	if(!parts[1].equalsIgnoreCase("reset")){
	    			String[] vect = parts[1].split(",");
	    			try{
	    			double x = Double.parseDouble(vect[0]);
	    			double y = Double.parseDouble(vect[1]);
	    			double z = Double.parseDouble(vect[2]);
	    			// Mirror parts get x negated, so "ARM_1,2,3" sets ARM to (1,2,3) and ARMm to
	    			// (-1,2,3).
	    			if(partname.endsWith("m"))
	    				x = x*-1;
	    			 vector = new Vector(x, y, z);
	    			}catch(Exception e){
	    				Splateds_Elementals.warn("Animation error ("+s+")");
	    				if(Splateds_Elementals.devDebug)
	    					e.printStackTrace();
	    				
	    			return;
	    			}
	    		}
	        	
	        	currentStage.put(gp, vector);
        	}
        }
        animationStages = stages.toArray(new AnimationStage[stages.size()]);

    }
}
