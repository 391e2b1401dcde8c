// Stand-in host (not a Minecraft server): runs plug-in tasks on the server's ticks, in the order they were scheduled.
package standin;

import java.util.*;
import java.util.logging.Level;

import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInScheduler implements BukkitScheduler {
	private static final class Task {
		int id;
		Plugin plugin;
		Runnable body;
		long due, period; // period 0 = run once
	}

	private final StandInServer server;
	private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
	private int nextId = 1;

	StandInScheduler(StandInServer server) {
		this.server = server;
	}

	private int schedule(Plugin plugin, Runnable body, long delay, long period) {
		if (plugin == null || body == null)
			throw new IllegalArgumentException("Plugin and task cannot be null");
		if (!plugin.isEnabled())
			throw new IllegalPluginAccessException("Plugin " + plugin + " tried to schedule a task while disabled");
		Task t = new Task();
		t.id = nextId++;
		t.plugin = plugin;
		t.body = body;
		t.due = server.getCurrentTick() + Math.max(delay, 1);
		t.period = period;
		tasks.put(t.id, t);
		return t.id;
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, delay, 0);
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		// A negative period repeats every tick here; a Bukkit server runs such a task once.
		return schedule(plugin, task, delay, Math.max(period, 1));
	}

	void cancelTasks(Plugin plugin) {
		tasks.values().removeIf(t -> t.plugin.equals(plugin));
	}

	void runDue(long tick) {
		List<Task> due = new ArrayList<Task>();
		for (Task t : tasks.values())
			if (t.due <= tick)
				due.add(t);
		for (Task t : due) {
			if (tasks.get(t.id) != t)
				continue; // cancelled by an earlier task
			if (t.period > 0)
				t.due = tick + t.period;
			else
				tasks.remove(t.id);
			try {
				t.body.run();
			} catch (Throwable e) {
				server.getLogger().log(Level.WARNING, "Task #" + t.id + " of " + t.plugin + " threw", e);
			}
		}
	}
}
