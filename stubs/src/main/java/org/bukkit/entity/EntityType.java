// Stand-in for the Bukkit API (not the real one): kinds of entity.
package org.bukkit.entity;

public enum EntityType {
	DROPPED_ITEM(Item.class, false), EXPERIENCE_ORB(ExperienceOrb.class, true),
	FALLING_BLOCK(FallingBlock.class, false), PLAYER(Player.class, false), GIANT(Giant.class, true),
	ZOMBIE(Zombie.class, true);

	private final Class<? extends Entity> entityClass;
	private final boolean spawnable;

	EntityType(Class<? extends Entity> entityClass, boolean spawnable) {
		this.entityClass = entityClass;
		this.spawnable = spawnable;
	}

	public boolean isSpawnable() {
		return spawnable;
	}

	public boolean isAlive() {
		return LivingEntity.class.isAssignableFrom(entityClass);
	}
}
