package info.landaro.Splateds_Elementals.animation;

import java.util.ArrayList;
import java.util.List;

public class AnimationStage
{
  /**
   * Payloads are kept in insertion order and delivered in that order.
   */
  private List<AniPayload> partDataMap = new ArrayList<AniPayload>();
  private long timeToStage;
  
  public AnimationStage(long timeToStage)
  {
    this.timeToStage = timeToStage;
  }
  
  public void put(AniPayload data)
  {
    this.partDataMap.add(data);
  }
  
  public List<AniPayload> entrySet()
  {
    // The live list is returned, so changes by callers affect this stage.
    return partDataMap;
  }
  
  public long getTimeToStage()
  {
    return this.timeToStage;
  }
}
