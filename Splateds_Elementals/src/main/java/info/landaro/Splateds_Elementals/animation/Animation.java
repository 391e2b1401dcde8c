/*
 * Plays stages one after another through the Bukkit scheduler. run applies the current stage,
 * advances currStage and schedules itself again after that stage's delay. When there are no
 * stages, or all have been played, it calls the callback instead. Nothing here rewinds currStage,
 * so once finished, later run calls go straight to the callback.
 */
package info.landaro.Splateds_Elementals.animation;

import info.landaro.Splateds_Elementals.Elemental.GolemPart;
import info.landaro.Splateds_Elementals.Splateds_Elementals;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public abstract class Animation {

	protected int currStage;
	protected AnimationStage[] animationStages;
	protected Plugin plugin;
	protected String name;

	public Animation(Plugin plugin, String _name) {
		this.plugin = plugin;
		this.name = _name;
	}

	public int getCurrentStage() {
		return this.currStage;
	}

	public void run(final Runnable callback) {
		// A null stage array, left by a failed build, ends the animation at once.
		if ((this.animationStages == null) || (this.currStage == this.animationStages.length)) {
			callback.run();
			return;
		}

		final AnimationStage stage = this.animationStages[this.currStage];

		Splateds_Elementals.debug(this.name + " Animation Stage " + this.currStage + " size =" + stage.getPayloads().size()
				+ " stage.getTimeToStage()=" + stage.getTimeToStage());

		for (final AniPayload payload : stage.getPayloads()) {
			payload.deliver(null);	
		}
		// A null vector marks a reset of that part, not an offset.
		for (Map.Entry<GolemPart, Vector> entry : stage.partEntrySet()) {
			if(entry.getValue() != null){
				entry.getKey().setXOffset(entry.getValue().getX());
				entry.getKey().setYOffset(entry.getValue().getY());
				entry.getKey().setZOffset(entry.getValue().getZ());
			}else{
				entry.getKey().reset();
			}
		}

		// Advanced before scheduling so that the next call picks up the following stage.
		this.currStage += 1;

		// The delay, in ticks, belongs to the stage just applied, so the wait comes after its
		// changes. The last stage also waits before the callback runs.
		Bukkit.getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable() {
			@Override
			public void run() {
				Animation.this.run(callback);
			}
		}, stage.getTimeToStage());
	}
}
