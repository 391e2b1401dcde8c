package info.landaro.Splateds_Elementals.animation;

import info.landaro.Splateds_Elementals.Elemental.GolemPart;
import info.landaro.Splateds_Elementals.Splateds_Elementals;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

/**
 * Plays a fixed sequence of stages, one per scheduled server tick delay, then calls back.
 */
public abstract class Animation {
    protected int currStage;
    protected AnimationStage[] animationStages;
    protected Plugin plugin;
    protected String name;

    public Animation(Plugin plugin, String _name){
    	this.plugin = plugin;
    	name = _name;
    }

    public int getCurrentStage(){ return currStage; }

    public void run(final Runnable callback) {
        // Reaching the end, or having no stages, runs the callback once and stops. currStage is
        // not reset, so a second run finishes at once.
        if (animationStages == null || currStage ==animationStages.length) {
            callback.run();
            return;
        }

        final AnimationStage stage = animationStages[currStage];
        Splateds_Elementals.debug( name + " Animation Stage "+ currStage+" size =" + stage.entrySet().size());
        for (Map.Entry<GolemPart, Vector> entry : stage.entrySet()) {
           // A null vector means the part returns to its rest position.
           if(entry.getValue() != null){
        	   entry.getKey().setXOffset(entry.getValue().getX());
        	   entry.getKey().setYOffset(entry.getValue().getY());
        	   entry.getKey().setZOffset(entry.getValue().getZ());
           }else{
        	   entry.getKey().reset();
           }
        }

        currStage++;
        // Each stage's delay is counted from when it is applied, so a stage's delay holds it
        // before the next one runs.
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                Animation.this.run(callback);
            }
        }, stage.getTimeToStage());
    }
}
