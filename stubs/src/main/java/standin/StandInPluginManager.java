// Stand-in host (not a Minecraft server): keeps the loaded plug-ins and passes events to their listeners.
package standin;

import java.lang.reflect.*;
import java.util.*;
import java.util.logging.Level;

import org.bukkit.event.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInPluginManager implements PluginManager {
	// Handler lists are static, so one JVM running several servers must not mix their listeners.
	private static final Map<RegisteredListener, StandInPluginManager> OWNER = Collections
			.synchronizedMap(new WeakHashMap<RegisteredListener, StandInPluginManager>());

	// The handler lists that listeners were registered in, to unregister a disabled plug-in from.
	private static final Set<HandlerList> LISTS = Collections.synchronizedSet(new LinkedHashSet<HandlerList>());

	private final StandInServer server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();

	StandInPluginManager(StandInServer server) {
		this.server = server;
	}

	void add(Plugin plugin) {
		plugins.put(plugin.getName(), plugin);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		if (!plugin.isEnabled())
			throw new IllegalPluginAccessException("Plugin " + plugin + " tried to register " + listener + " while disabled");
		Set<Method> methods = new LinkedHashSet<Method>(Arrays.asList(listener.getClass().getMethods()));
		methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
		List<HandlerList> lists = new ArrayList<HandlerList>();
		List<RegisteredListener> found = new ArrayList<RegisteredListener>();
		for (Method m : methods) {
			EventHandler eh = m.getAnnotation(EventHandler.class);
			if (eh == null || m.isBridge() || m.isSynthetic())
				continue;
			Class<?>[] params = m.getParameterTypes();
			if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
				server.getLogger().severe(plugin + ": bad @EventHandler " + m);
				continue;
			}
			Class<? extends Event> type = params[0].asSubclass(Event.class);
			lists.add(handlerListOf(type));
			m.setAccessible(true);
			EventExecutor executor = (l, event) -> {
				if (!type.isInstance(event))
					return;
				try {
					m.invoke(l, event);
				} catch (InvocationTargetException e) {
					throw new EventException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new EventException(e);
				}
			};
			// The annotation's ignoreCancelled is dropped (false is passed), so these handlers
			// also get events already cancelled, which Bukkit would skip for them.
			found.add(new RegisteredListener(listener, executor, eh.priority(), plugin, false));
		}
		for (int i = 0; i < found.size(); i++) {
			OWNER.put(found.get(i), this);
			LISTS.add(lists.get(i));
			lists.get(i).register(found.get(i));
		}
	}

	private static HandlerList handlerListOf(Class<? extends Event> type) {
		for (Class<?> c = type; c != null && c != Event.class; c = c.getSuperclass()) {
			for (Method getter : c.getDeclaredMethods())
				if (getter.getName().equals("getHandlerList") && getter.getParameterCount() == 0
						&& Modifier.isStatic(getter.getModifiers()))
					try {
						getter.setAccessible(true);
						return (HandlerList) getter.invoke(null);
					} catch (ReflectiveOperationException e) {
						throw new IllegalPluginAccessException("getHandlerList() of " + c.getName() + " failed: " + e);
					}
		}
		throw new IllegalPluginAccessException(
				"Neither " + type.getName() + " nor its superclasses has a static getHandlerList()");
	}

	public void callEvent(Event event) {
		for (RegisteredListener rl : event.getHandlers().getRegisteredListeners()) {
			StandInPluginManager owner = OWNER.get(rl);
			if (!rl.getPlugin().isEnabled() || (owner != null && owner != this))
				continue;
			try {
				rl.callEvent(event);
			} catch (Throwable e) {
				Throwable cause = e instanceof EventException && e.getCause() != null ? e.getCause() : e;
				server.getLogger().log(Level.SEVERE,
						"Could not pass " + event.getClass().getSimpleName() + " to " + rl.getPlugin(), cause);
			}
		}
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	/**
	 * Unlike Bukkit, no PluginEnableEvent is fired.
	 */
	public void enablePlugin(Plugin plugin) {
		if (plugin.isEnabled())
			return;
		if (!plugins.containsValue(plugin))
			add(plugin);
		setEnabled(plugin, true);
	}

	/**
	 * Unlike Bukkit, no PluginDisableEvent is fired.
	 */
	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled())
			return;
		setEnabled(plugin, false);
		server.scheduler.cancelTasks(plugin);
		for (HandlerList list : new ArrayList<HandlerList>(LISTS))
			list.unregister(plugin);
	}

	private void setEnabled(Plugin plugin, boolean on) {
		try {
			if (plugin instanceof JavaPlugin) {
				Method m = JavaPlugin.class.getDeclaredMethod("setEnabled", boolean.class);
				m.setAccessible(true);
				m.invoke(plugin, on);
			} else if (on) {
				plugin.onEnable();
			} else {
				plugin.onDisable();
			}
		} catch (Throwable e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			server.getLogger().log(Level.SEVERE, "Error while " + (on ? "enabling " : "disabling ") + plugin, cause);
		}
	}
}
