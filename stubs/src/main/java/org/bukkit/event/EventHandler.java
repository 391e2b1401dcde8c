// Stand-in for the Bukkit API (not the real one): marks a listener method as an event handler.
package org.bukkit.event;

import java.lang.annotation.*;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
	/**
	 * Bukkit's annotation also has ignoreCancelled(); this one offers only priority.
	 */
	EventPriority priority() default EventPriority.NORMAL;
}
