/*
 * One step of an animation: the payloads to deliver, part offset vectors, and the delay in ticks
 * to wait after applying them. The put overloads fill it during parsing, and Animation.run reads
 * it.
 */
package info.landaro.Splateds_Elementals.animation;

import info.landaro.Splateds_Elementals.Elemental.GolemPart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.util.Vector;

public class AnimationStage
{
  private List<AniPayload> payloads = new ArrayList<AniPayload>();
  /**
   * A HashMap, so a later put for the same part replaces its vector, and the iteration order is
   * not fixed. A null value means reset.
   */
  private Map<GolemPart, Vector> partLocationMap = new HashMap<>();
  private long timeToStage;
  
  public AnimationStage(long timeToStage)
  {
    this.timeToStage = timeToStage;
  }
  
  public void put(AniPayload data)
  {
    this.payloads.add(data);
  }
  
  public List<AniPayload> getPayloads()
  {
    return payloads;
  }
  
  public Vector get(GolemPart o) { return partLocationMap.get(o); }
  public Vector put(GolemPart key, Vector location) { return partLocationMap.put(key, location); }
  public Set<Map.Entry<GolemPart, Vector>> partEntrySet() { return partLocationMap.entrySet(); }

  public long getTimeToStage()
  {
    return this.timeToStage;
  }
}
