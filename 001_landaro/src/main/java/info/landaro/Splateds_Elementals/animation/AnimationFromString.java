package info.landaro.Splateds_Elementals.animation;

import info.landaro.Splateds_Elementals.Elemental.Elemental;
import info.landaro.Splateds_Elementals.Splateds_Elementals;

import java.util.ArrayList;
import java.util.List;

public class AnimationFromString extends Animation {

	public AnimationFromString(Elemental golem, List<String> list, String Name) {
		super(Splateds_Elementals.getInstance(), Name);

		this.currStage = 0;

		long keyframe = -1;
		AnimationStage currentStage = null;
		List<AnimationStage> stages = new ArrayList<>();

		for (String s : list)  {
			s = s.replaceAll("\\s+|\\n+","").toUpperCase();
			String[] parts = s.split("_");
			// Any line without exactly one underscore stops the build. animationStages then stays
			// null, so run calls the callback at once.
			if (parts.length != 2){
				Splateds_Elementals.warn("parts.length != 2 "+parts.length + " (" +s +")");
				return;
			}
			// A DELAY_n line opens a new stage; payload lines go into the latest stage. Lines
			// before the first delay go into a stage with delay 0.
			if(parts[0].equalsIgnoreCase("delay")) {
				try {
					keyframe = Long.parseLong(parts[1]);
				} catch (NumberFormatException nfe) {
					return;
				}
				// A negative delay also stops the build, leaving no stages.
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
				// getPayload may return null for a bad line, and it is stored anyway.
				AniPayload data = AniTools.getPayload(s, golem);
				currentStage.put(data);
			}
		}

		this.animationStages = ((AnimationStage[])stages.toArray(new AnimationStage[stages.size()]));
	}
}
