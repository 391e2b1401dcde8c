/*
 * Carries an Elemental to Bukkit listeners, which may read it and mark the event cancelled;
 * cancellation only has effect if the code firing the event checks isCancelled afterward.
 */
package info.landaro.Splateds_Elementals.events;

import info.landaro.Splateds_Elementals.Elemental.Elemental;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ElementalCreateEvent extends Event implements Cancellable {

    /**
     * One static list shared by every instance; Bukkit needs getHandlers and getHandlerList to
     * return this same list.
     */
    private static final HandlerList handlers = new HandlerList();
    private Elemental elemental;
    /**
     * Starts false, so a new event is uncancelled until a listener sets it.
     */
    private boolean cancelled;

    public ElementalCreateEvent(Elemental elemental){
        this.elemental = elemental;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public Elemental getElemental() {
        return elemental;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean b) {
        this.cancelled = b;
    }
}
