// Stand-in host (not a Minecraft server): a player; it only moves when teleported.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class StandInPlayer extends StandInLiving implements Player {
	private final String name;
	private boolean sneaking, sprinting, flying, blocking;

	StandInPlayer(StandInWorld world, Location at, String name) {
		super(world, at, EntityType.PLAYER, 20);
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	public boolean isBlocking() {
		return blocking;
	}

	public void setBlocking(boolean blocking) {
		this.blocking = blocking;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneak) {
		sneaking = sneak;
	}

	public boolean isSprinting() {
		return sprinting;
	}

	// the host's part: the player's own keys
	public void setSprinting(boolean sprinting) {
		this.sprinting = sprinting;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	@Override
	double eyeHeight() {
		return 1.62;
	}

	/**
	 * Empty, so velocity and gravity never move the player. On a server, setVelocity pushes the
	 * player.
	 */
	@Override
	void move() {
	}
}
