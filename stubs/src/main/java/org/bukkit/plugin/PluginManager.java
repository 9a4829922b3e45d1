// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PluginManager {

	/** One handler: an event class and whatever extends it. */
	public static final class Registration {
		final Class<?> type;
		public final Listener listener;
		final EventPriority priority;
		final boolean ignoreCancelled;
		final EventExecutor executor;
		public final Plugin plugin;

		Registration(Class<?> type, Listener listener, EventPriority priority, boolean ignoreCancelled, EventExecutor executor, Plugin plugin) {
			this.type = type;
			this.listener = listener;
			this.priority = priority;
			this.ignoreCancelled = ignoreCancelled;
			this.executor = executor;
			this.plugin = plugin;
		}
	}

	private final List<Plugin> plugins = new CopyOnWriteArrayList<>();
	private final List<Registration> handlers = new CopyOnWriteArrayList<>();

	public void addPlugin(Plugin plugin) { plugins.add(plugin); }

	public Plugin[] getPlugins() { return plugins.toArray(new Plugin[0]); }

	public Plugin getPlugin(String name) {
		return plugins.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
	}

	public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin) {
		handlers.add(new Registration(event, listener, priority, false, executor, plugin));
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// getMethods finds only public handlers, and any one-parameter method counts; Bukkit also
		// scans non-public declared methods and skips parameters that are not events.
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler != null && method.getParameterCount() == 1) {
				handlers.add(new Registration(method.getParameterTypes()[0], listener, handler.priority(), handler.ignoreCancelled(), (l, e) -> {
					try {
						method.invoke(l, e);
					} catch (InvocationTargetException x) {
						throw (Exception) (x.getCause() instanceof Exception ? x.getCause() : x);
					}
				}, plugin));
			}
		}
	}

	public void unregister(Predicate<Registration> which) { handlers.removeIf(which); }

	public void callEvent(Event event) {
		List<Registration> order = new ArrayList<>(handlers);
		order.sort(Comparator.comparing(r -> r.priority));
		for (Registration r : order) {
			// Matching by isInstance also fires handlers registered on a superclass, whereas
			// Bukkit dispatches only the handlers on the event class's own handler list.
			if (!r.type.isInstance(event) || (r.ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled())) {
				continue;
			}
			try {
				r.executor.execute(r.listener, event);
			} catch (Throwable t) {
				System.out.println("Could not pass event " + event.getEventName() + " to " + r.plugin.getName() + ": " + t);
			}
		}
	}
}
