// Stand-in for the Bukkit API (not the real one): an entity is about to change a block (e.g. a falling block lands).
package org.bukkit.event.entity;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class EntityChangeBlockEvent extends EntityEvent implements Cancellable {
	private static final HandlerList HANDLERS = new HandlerList();
	private final Block block;
	private boolean cancel;

	/**
	 * Ignores to and data, which Bukkit's event keeps for getTo() and getData().
	 */
	public EntityChangeBlockEvent(Entity what, Block block, Material to, byte data) {
		super(what);
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	public boolean isCancelled() {
		return cancel;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	@Override
	public HandlerList getHandlers() {
		return HANDLERS;
	}

	public static HandlerList getHandlerList() {
		return HANDLERS;
	}
}
