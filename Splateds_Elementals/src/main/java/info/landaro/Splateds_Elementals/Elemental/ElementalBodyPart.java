/*
 * Keeps one body part of an elemental as a cloud of falling blocks and dropped items, steered each
 * tick toward points of a shape around the part's center. Each update eases the part's animated
 * offset toward its target, lays out the shape's points, fills numbered slots with entities made
 * from the part's materials or taken from its incoming list, and pushes them there by velocity.
 * Parts with both materials and dump targets also spawn extra entities, which are handed
 * round-robin to the named dump parts as incoming. Only velocities are set, so the shape holds
 * only while update keeps being called.
 */
package info.landaro.Splateds_Elementals.Elemental;

import info.landaro.Splateds_Elementals.Splateds_Elementals;
import info.landaro.Splateds_Elementals.Tools;
import info.landaro.Splateds_Elementals.animation.AniPayload;
import info.landaro.Splateds_Elementals.animation.AniTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

public class ElementalBodyPart {
    public enum Shape{
        DOT,
        BALL,
        LINE,
        RING,
        BOX,
        EYE
    }
    private Shape shape = Shape.DOT;
    private Elemental golem;
    /**
     * Names of parts that receive traded entities, visited in order through TradeCounter.
     */
    private List<String> BlockDump = new ArrayList<String>();
    /**
     * Material specs in "NAME:data" form; MakeEnt picks one at random and parses the part after
     * the colon as an int, so each entry needs that part.
     */
    private List<String> MatList = new ArrayList<String>();
    /**
     * Entities flying toward this part's center that hold no shape slot yet; putABlockHere takes
     * from the front to fill empty slots.
     */
    private List<Entity> incomingblockList = new ArrayList<Entity>();
    /**
     * Slot index to the entity held at that shape point; indexes count up from 0 in the order the
     * shape's points are visited.
     */
    private Map<Integer,Entity> Shapelist = new HashMap<Integer,Entity>();	
    private double DefaultXOffset=0,DefaultYOffset=0,DefaultZOffset=0;
    /**
     * Targets set by setOffset or reset; the An offsets below move toward them by the golem's move
     * speed per update.
     */
    private double AnXOffsetTarget=0,AnYOffsetTarget=0,AnZOffsetTarget=0;
    private double AnXOffset=0,AnYOffset=0,AnZOffset=0;
    private double spinPower=0;
    private double partScale=1.0;
    private double shapeCount=0;
    private double randPower=.02;
    /**
     * Falling blocks made and MakeEnt calls in the current update, reset at its start; their ratio
     * against the golem's life share picks block or item.
     */
    private double bcount=0,total=0;
    private String name;
    private String shapeTarget;
    private int spin=0;
    private int TradeCounter = 0;
    private int tradeAge = 50;
    /**
     * Values above 0 play a step sound at each shape point with this as the effect data.
     */
    private int stepEffect=-1;
    private boolean NoBoom=false;
    private boolean Formed = false;
    private boolean genOnAni = false;

    /**
     * Calls reset so the targets equal the defaults, then sets the current offsets to them too, so
     * a new part starts at rest with no easing.
     */
    public ElementalBodyPart(Elemental g, double xOffset, double yOffset, double zOffset, String partName) {
        DefaultXOffset=xOffset;
        DefaultYOffset=yOffset;
        DefaultZOffset=zOffset;
        name = partName;
        golem = g;
        reset();
        AnXOffset=DefaultXOffset;
        AnYOffset=DefaultYOffset;
        AnZOffset=DefaultZOffset;
    }

    /**
     * Runs one tick: moves offsets, advances spin, places the shape, then processes incoming
     * entities; returns the incoming plus slotted entity count.
     */
    public int update(boolean move) {
        bcount=0;
        total=0;
        Location c = GetCenter();
        if(Splateds_Elementals.devDebug)
            if(golem.debugGolem)
                c.getWorld().playEffect(c,Effect.MOBSPAWNER_FLAMES , 0);
        double speed = golem.getMoveSpeed();
        // Each axis snaps to its target when within one step, else moves one step of speed; from 0
        // toward 1 with speed 0.3 this gives 0.3, 0.6, 0.9, then 1.
        if(Math.abs(AnXOffset-AnXOffsetTarget)<speed)
            AnXOffset = AnXOffsetTarget;
        if(AnXOffset<AnXOffsetTarget)
            AnXOffset+=speed;
        if(AnXOffset>AnXOffsetTarget)
            AnXOffset-=speed;
        if(Math.abs(AnYOffset-AnYOffsetTarget)<speed)
            AnYOffset = AnYOffsetTarget;
        if(AnYOffset<AnYOffsetTarget)
            AnYOffset+=speed;
        if(AnYOffset>AnYOffsetTarget)
            AnYOffset-=speed;
        if(Math.abs(AnZOffset-AnZOffsetTarget)<speed)
            AnZOffset = AnZOffsetTarget;
        if(AnZOffset<AnZOffsetTarget)
            AnZOffset+=speed;
        if(AnZOffset>AnZOffsetTarget)
            AnZOffset-=speed;
        if(getSpin()!=0){
            // Spin power lies in -1..1, so each update turns the shape by up to 36 degrees; 0.5
            // gives 18. The modulo keeps the angle within one turn before the step, keeping the
            // sign of its current value.
            int add = (int) (getSpin()*36) ;
            spin =(spin%360 + add);
        }
        if(shape == Shape.DOT) // just move the part offset
        {
            putABlockHere(c,0);
        }
        if(shape == Shape.BALL)
            ShapeBall();
        if(shape == Shape.RING)
            ShapeRing();
        if(shape == Shape.LINE)
            ShapeLine();
        // Entities added by putABlockHere during this same call are handled here too; MakeEnt
        // gives them an age of tradeAge, so they are traded at once, and a null added when MakeEnt
        // made nothing is dropped.
        Iterator<Entity> itmap = incomingblockList.iterator();
        while(itmap.hasNext())
        {
            Entity flyingE = itmap.next();
            if(flyingE==null) {
                itmap.remove();
                continue;
            }
            if(flyingE.isDead())	{
                itmap.remove();
                continue;
            }
            if(TradeBlock(flyingE)){
                itmap.remove();
                continue;
            }
            VectorCal(flyingE,c);
            if(flyingE.getTicksLived()>tradeAge){
                flyingE.remove();
                itmap.remove();
            }
        }
        // Once set, Formed stays true; nothing here clears it.
        if(incomingblockList.size()>0||MatList.size()>0)
            Formed=true;
        return incomingblockList.size() + Shapelist.size();
    }

    /**
     * Returns false only while the entity is one block or more from the center and younger than
     * tradeAge. Otherwise it goes to the next BlockDump part with its age reset to 1, so the
     * receiver does not trade it on for age at once, or it is removed when no such part exists;
     * either way true tells update to drop it from this list.
     */
    private boolean TradeBlock(Entity flyingE)
    {
        double l = GetCenter().toVector().subtract(flyingE.getLocation().toVector()).lengthSquared();
        if(!((l<1)||(flyingE.getTicksLived()>=tradeAge)))
            return false;
        if(BlockDump.size()!=0){
            // Wraps the round-robin index, which also covers a list that shrank.
            if(TradeCounter>=BlockDump.size())
                TradeCounter=0;
            String to =BlockDump.get(TradeCounter);
            TradeCounter++;
            ElementalBodyPart gp = getGolem().getPart(to);
            // A part whose name ends in "m" prefers the target named with the same suffix, falling
            // back to the plain name; ShapeLine applies the same rule.
            if(name.endsWith("m")){
                ElementalBodyPart gpm =getGolem().getPart(to+"m");
                if(gpm != null)
                    gp=gpm;
            }
            if(gp!=null){
                gp.AddBlock(flyingE);
                flyingE.setTicksLived(1);
                return true;
            }

        }
        flyingE.remove();
        return true;
    }

    /**
     * Tags the entity with this part under GolemPart metadata; update will steer and trade it.
     */
    public void AddBlock(Entity flyingE){
        incomingblockList.add(flyingE);
        flyingE.setMetadata("GolemPart", new FixedMetadataValue(getGolem().getPlugin(),this));

    }

    /**
     * Lays shapeCount+1 evenly spaced points from this part's center to the target part's center,
     * both ends included; with shapeCount 4 the points sit at 0, 1/4, 1/2, 3/4 and all of the
     * distance. Nothing is placed when the target part is missing.
     */
    private void ShapeLine() {
        ElementalBodyPart gp = golem.getPart(shapeTarget);
        if(name.endsWith("m")){
            ElementalBodyPart gpm =getGolem().getPart(shapeTarget+"m");
            if(gpm != null)
                gp=gpm;
        }
        if(gp==null)
            return;
        Location loctarget = gp.GetCenter();
        Integer CageCount=0;
        for(int yw=0;yw<=shapeCount;yw++)
        {
            // The center is fetched fresh each pass because Location.add changes the location it
            // is called on.
            Location c = GetCenter();
            Vector vt = loctarget.toVector().subtract(c.toVector());
            double d = 1/shapeCount;
            Vector v = vt.clone().multiply(d);
            v.multiply(yw);
            Location test = c.add(v);
            CageCount = putABlockHere(test, CageCount);
        }
    }

    private void ShapeRing()
    {
        Location c = GetCenter();
        Integer CageCount=0;
        // With shapeCount 8 the step is 45 degrees, giving yaws 1, 46, ... 316, which is 8 points.
        // The int truncation can add one: 7 gives a step of 51 and 8 points. Above 360 points the
        // step stays at 1 degree, giving 359 points.
        int testangle = Math.max(1, (int) (360/shapeCount));
        for(int yw=1;yw<360;yw+=testangle) //testangle = degrees
        {
            // Pitch 90 puts every point level with the center, so y is zero up to rounding and the
            // ring is flat with radius getScale; unlike the ball, the yaw is not tied to the
            // golem's facing.
            c.setPitch(90);
            c.setYaw(yw+spin);
            double pitch = c.getPitch()*Math.PI/180;
            double yaw =  c.getYaw()*Math.PI/180;
            double x = Math.sin(pitch) * Math.cos(yaw);
            double z = Math.sin(pitch) * Math.sin(yaw);
            double y = Math.cos(pitch);
            Vector v= new Vector(x,y,z);
            v.multiply(getScale()); // scale the size of the ring.
            Location test = new Location(c.getWorld(),c.getX() + v.getX(),c.getY() + v.getY(),c.getZ() + v.getZ());
            CageCount = putABlockHere(test, CageCount);
        }
    }


    //makes a hollow ball with evenly placed blocks
    private void ShapeBall() {
        // Pitch is measured from straight up, starting at angle360 rather than 0, and yaw covers
        // half a turn from the golem's facing plus spin. With shapeCount 16 the steps are 90 and
        // 45 degrees: pitches 90, 180 and 270 times yaws 0, 45, 90 and 135 give 12 points, the
        // four at pitch 180 all at the bottom.
        Location c = GetCenter();
        Integer CageCount=0;
        double squ = Math.sqrt(shapeCount);
        int angle360 = (int) (360/squ);
        int angle180 = (int) (180/squ);
        for(int ph=angle360;ph<360;ph+=angle360)//angle360 = degrees
            for(int yw=0;yw<180;yw+=angle180) // angle180 =degrees
            {
                c.setPitch(ph);
                c.setYaw(getGolem().getMainLoc().getYaw()+yw+spin);
                double pitch = c.getPitch()*Math.PI/180;
                double yaw =  c.getYaw()*Math.PI/180;
                double x = Math.sin(pitch) * Math.cos(yaw);
                double z = Math.sin(pitch) * Math.sin(yaw);
                double y = Math.cos(pitch);
                Vector v= new Vector(x,y,z);
                v.multiply(getScale()); // scale the size of the ball.
                Location test = new Location(c.getWorld(),c.getX() + v.getX(),c.getY() + v.getY(),c.getZ() + v.getZ());
                CageCount = putABlockHere(test, CageCount);
            }

    }

    /**
     * Fills or refreshes slot CageCount at the given point and returns the next slot index; the
     * index only rises when an entity ends up in the slot, so an unfilled point leaves no gap. An
     * empty slot takes a new entity from MatList first, then the front of the incoming list.
     */
    private Integer putABlockHere(Location test,Integer CageCount)
    {
        // In debug for this golem nothing is placed; update shows flames at the center instead.
        if(Splateds_Elementals.devDebug)
            if(golem.debugGolem)
                return CageCount;
        if(stepEffect>0)
            test.getWorld().playEffect(test,Effect.STEP_SOUND , stepEffect);
        // A shape point inside a non-air block triggers a power 4 explosion there when the plugin
        // setting allows and NoBoom is off.
        if(test.getBlock().getType() != Material.AIR)
            if(Splateds_Elementals.FlyingBlockImpactExplosion&&!NoBoom)
                test.getWorld().createExplosion(test, 4.0f);
        Entity flyingE = Shapelist.get(CageCount);
        if(flyingE!=null)
        {
            // With genOnAni set and the part resting exactly at its default offsets, the slot's
            // entity is removed and then cleared below, so blocks only show while the part is
            // moved off its default.
            if(genOnAni&&
                    AnXOffset==DefaultXOffset&&
                    AnYOffset==DefaultYOffset&&
                    AnZOffset==DefaultZOffset)
                flyingE.remove();
            if(flyingE.isDead())
            {
                flyingE=null;
                Shapelist.remove(CageCount);
            }
        }
        if(flyingE==null&&MatList.size()!=0){
            flyingE = MakeEnt(test);
        }
        if(flyingE==null&&incomingblockList.size()!=0)
        {
            flyingE = incomingblockList.get(0);
            incomingblockList.remove(0);
        }
        if(flyingE!=null)
        {
            Shapelist.put(CageCount, flyingE);
            VectorCal(flyingE,test);
            CageCount++;
        }
        // A part with both materials and dump targets spawns one extra entity per point; update
        // then trades it to a dump part.
        if(MatList.size()!=0&&BlockDump.size()!=0)
            incomingblockList.add(MakeEnt(test));
        return CageCount;
    }

    /**
     * An entry without the colon part throws ArrayIndexOutOfBoundsException, and non-numeric data
     * throws NumberFormatException.
     */
    private Entity MakeEnt(Location test)
    {
        if(MatList.size()==0)
            return null;
        int index = Tools.rand.nextInt(MatList.size());
        String[] randomMat = MatList.get(index).split(":");
        Material mat = Material.getMaterial(randomMat[0]);
        int d = Integer.parseInt(randomMat[1]);
        return MakeEnt(test,mat,d);
    }

    /**
     * Makes a falling block while the share of blocks made so far this update is no more than the
     * golem's life share, else a stack of 64 items. At half life five calls give block, block,
     * item, block, item, as bcount/total runs 0, 1/2, 2/3, 1/2, 3/5.
     */
    private Entity MakeEnt(Location test,Material Mat,int d)
    {
        double max = golem.getMaxlife();
        // A max life of 0 falls back to the current life, so the life share is 1 and only falling
        // blocks are made.
        if(golem.getMaxlife()==0)
            max = golem.getLife();
        double lifeRatio=golem.getLife()/max;
        // total counts before the genOnAni check, so calls that return null still lower the ratio.
        total++;
        double ratio = bcount/total;
        if(genOnAni&&
            AnXOffset==DefaultXOffset&&
            AnYOffset==DefaultYOffset&&
            AnZOffset==DefaultZOffset)
            return null;
        Entity o;
        World w = test.getWorld();
        if(ratio > lifeRatio)
        {
            Item item = w.dropItem(test, new ItemStack(Mat, 64, (short) d));
            item.setFireTicks(golem.getFireTicks());
            o = item;
        }
        else
        {
            bcount ++;
            FallingBlock fb =w.spawnFallingBlock(test, Mat, (byte) d);
            fb.setDropItem(false);
            o = fb;
        }
        // Starting at tradeAge makes a new entity eligible for trade the first time it sits in an
        // incoming list.
        o.setTicksLived(tradeAge);
        o.setMetadata("GolemPart", new FixedMetadataValue(getGolem().getPlugin(),this));
        if(getRand()!=0)
        {
            // Vector.getRandom has components from 0 to 1, so this gives a random direction,
            // scaled to the rand power.
            Vector rand = new Vector(0.5,0.5,0.5).subtract(Vector.getRandom());
            rand.normalize().multiply(getRand());
            o.setVelocity(rand);
        }
        return o;
    }

    /**
     * Sets one velocity: a pull toward loc of 0.2 plus 0.02 per block of distance from the part
     * center, plus random and spin pushes and a 0.14 lift. An entity 5 blocks from the center gets
     * a pull of 0.3.
     */
    private void VectorCal(Entity flyingE,Location loc) //loc = target location
    {
        Vector start = new Vector(0,0,0);
        Vector Grav = loc.toVector().subtract(flyingE.getLocation().toVector());
        Vector v = GetCenter().toVector().subtract(flyingE.getLocation().toVector());
        double l2 = .02 * v.length();
        Grav.normalize().multiply(.2+l2);
        start.add(Grav); // loc = target location
        //Rand force
        if(getRand()!=0)
        {
            Vector rand = new Vector(0.5,0.5,0.5).subtract(Vector.getRandom());
            rand.normalize().multiply(getRand());
            start.add(rand);
        }

        //Spin force
        if(getSpin()!=0){
            // Turning the pull a quarter turn in the horizontal plane gives a sideways push, so
            // nonzero spin makes entities circle the point; its sign picks the direction.
            Vector Spin = new Vector(-Grav.getZ(),0,Grav.getX());
            Spin.normalize().multiply(getSpin());
            start.add(Spin);
        }

        start.add(new Vector(0,.14,0)); //lift off bias
        flyingE.setVelocity(start);
        // Same genOnAni rest rule as in putABlockHere: the entity is removed after its velocity is
        // set.
        if(genOnAni&&
                AnXOffset==DefaultXOffset&&
                AnYOffset==DefaultYOffset&&
                AnZOffset==DefaultZOffset)
            flyingE.remove();
    }

    /**
     * When enabled, slotted blocks are first detached with only random drift so they fall free,
     * then every remaining entity is removed.
     */
    public void PartExplode(){
        if(Splateds_Elementals.CreateFlyingBlocksOnDeath)
            KnockBlocksOff(GetCenter(),0,true);
        dieFast();
    }

    /**
     * When enabled, launches one slotted block per point of damage away from the player.
     */
    public void TakeDamage(LivingEntity player, int damage) {
        if(Splateds_Elementals.CreateFlyingBlocksOnHit)
            KnockBlocksOff(player.getLocation(),damage,false);
    }

    /**
     * Detaches slotted entities and launches them from center: 0.5 outward, 0.4 up and up to 0.15
     * random per axis; with fall set only the random part is kept. The count is checked against 0
     * only after each decrement, so 0 or a negative count detaches all; entities that are neither
     * items nor falling blocks are skipped and stay.
     */
    private void KnockBlocksOff(Location center, int numberofblocks,boolean fall) {
        double pow = 0.5 ,up = 0.4 , rand = 0.3;
        if(fall)
            pow=up=0;
        Iterator<Entity> itmap = Shapelist.values().iterator();
        while(itmap.hasNext())
        {
            Entity tmp = itmap.next();
            if(tmp instanceof Item)
            {
                Item item = (Item) tmp;
                // An Item part is spawned again as a falling block of the same material, and that
                // block is the one launched in place of the item, which is removed.
                tmp = item.getWorld().
                        spawnFallingBlock(item.getLocation(),
                                item.getItemStack().getType(),
                                item.getItemStack().getData().getData());
                item.remove();
            }
            if(tmp instanceof FallingBlock==false)
                continue;
            FallingBlock flyingE = (FallingBlock) tmp;
            flyingE.setDropItem(false);
            Vector v = flyingE.getLocation().toVector().subtract(center.toVector());
            v.normalize().multiply(pow);
            v.setY(v.getY()+up);
            v.add(new Vector(0.5,0.5,0.5).subtract(Vector.getRandom()).multiply(rand));
            // Dropping the metadata and the slot frees the block from the part; putABlockHere
            // refills the slot later.
            flyingE.removeMetadata("GolemPart", golem.getPlugin());
            flyingE.setVelocity(v);
            itmap.remove();
            numberofblocks--;
            if(numberofblocks==0)
                break;
        }
    }

    public FallingBlock GetBlock() {
        return null;
    }

    /**
     * Removes every slotted and incoming entity and clears dump targets so nothing is traded on;
     * MatList stays, so a later update can build the shape again.
     */
    public void dieFast() {
        Iterator<Entity> itmap = Shapelist.values().iterator();
        while (itmap.hasNext())
        {
            Entity flyingE = itmap.next();
            flyingE.remove();
        }
        Iterator<Entity> it = incomingblockList.iterator();
        while(it.hasNext())
        {
            Entity flyingE = it.next();
            flyingE.remove();
        }
        Shapelist.clear();
        incomingblockList.clear();
        BlockDump.clear();
    }

    public Location GetCenter() {
        return GetCenterOff(0,0,0);
    }
    /**
     * Adds the extra offsets to the animated ones, scales them by the golem's scale rather than
     * the part scale, and places them relative to the golem's main location through
     * Tools.GetAngleOffSet.
     */
    private Location GetCenterOff(double xOffset,double yOffset,double zOffset) {
        double scale = getGolem().getScale();
        double x_offTotal = (AnXOffset+xOffset)*scale;
        double z_offTotal = (AnZOffset+zOffset)*scale;
        double y_offTotal = (AnYOffset+yOffset)*scale;
        Location l = getGolem().getMainLoc();
        return Tools.GetAngleOffSet(l,x_offTotal,y_offTotal,z_offTotal);
    }

    /**
     * Only sets targets; update moves the part there over later calls.
     */
    public void setOffset(double XOffset, double YOffset, double ZOffset) {
        AnXOffsetTarget=XOffset;
        AnYOffsetTarget=YOffset;
        AnZOffsetTarget=ZOffset;
    }

    public void reset() {
        AnXOffsetTarget=DefaultXOffset;
        AnYOffsetTarget=DefaultYOffset;
        AnZOffsetTarget=DefaultZOffset;
    }

    /**
     * Null or empty names are ignored, so TradeBlock never looks up a blank part name.
     */
    public void addBlockDump(String name) {
        if(name==null)
            return;
        if(name.length()==0)
            return;
        BlockDump.add(name);
    }

    public void addMat(String mat) {
        MatList.add(mat);
    }

    public void setShape(Shape shape, double shapecount, String shapetarget) {
        this.shape=shape;
        this.shapeCount=shapecount;
        this.shapeTarget=shapetarget;
    }

    /**
     * Clamps to -100..100 and stores it as -1..1, the range update and VectorCal rely on.
     */
    public void setSpin(double pow){
        Splateds_Elementals.devDebug(" setSpin ="+pow);
        if(pow>100)
            pow=100;
        if(pow<-100)
            pow=-100;
        spinPower=pow/100;
    }

    /**
     * Stored as a hundredth of pow with no clamp; the default 0.02 matches pow 2.
     */
    public void setRand(double pow){
        randPower=pow/100;
    }

    public double getSpin(){
        return spinPower;
    }

    public double getRand(){
        return randPower;
    }

    public Elemental getGolem() {
        return golem;
    }

    public String getName() {
        return name;
    }

    /**
     * Radius factor for ring and ball: part scale times golem scale.
     */
    private double getScale() {
        return partScale*getGolem().getScale();
    }

    public boolean isFormed() {
        return Formed;
    }

    public void setScale(double scale) {
        partScale=scale;
    }

    public void setNoBoom(boolean b) {
        NoBoom = b;
    }

    public void setStepEffect(int effect) {
        stepEffect=effect;
    }

    public void setGenOnAni(boolean b) {
        genOnAni = b;
    }

    /**
     * Launches one falling block from the center toward target, carrying the payload under
     * HasANIPayload metadata; it joins no slot or list of this part. A null mat picks one at
     * random from the golem's comma separated list; "NAME" and "NAME:data" are both accepted, and
     * an unknown name makes Material.valueOf throw IllegalArgumentException.
     */
    public void Throw(AniPayload Payload, Location target, String mat) {
        Payload.type = AniTools.PayloadType.EFFECT;
        if(mat==null){
            String [] matlist = golem.getMatList().split(",");
            mat = matlist [ Tools.rand.nextInt(matlist.length)];
        }
        String[] splitted = mat.split(":");
        int data=0;
        if(splitted.length==2)
            data = Integer.parseInt(splitted[1]);
        Material m = Material.valueOf(splitted[0]);
        Location c = GetCenter();
        FallingBlock block = c.getWorld().spawnFallingBlock(c, m, (byte) data);
        block.setDropItem(false);
        Vector v = Tools.calculateVelocity(c, target);
        block.setMetadata("HasANIPayload",new FixedMetadataValue(Splateds_Elementals.getInstance(), Payload));

        // Adds up to 0.05 of random spread per axis.
        v.add(new Vector(0.5, 0.5 , 0.5).subtract(Vector.getRandom()).multiply(.1));
        block.setVelocity(v);
    }
}
