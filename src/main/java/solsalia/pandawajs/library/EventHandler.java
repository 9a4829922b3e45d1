/*
 * Registers callbacks for a single Bukkit event class, using this object as the listener, so one
 * unlisten call removes every callback registered through it. Each callback is wrapped so that any
 * throwable is logged and never reaches the event dispatcher.
 */
package solsalia.pandawajs.library;

import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

import solsalia.pandawajs.PandawaJS;
import solsalia.pandawajs.Util;

public class EventHandler implements Listener {

	private Class<? extends Event> cl;
	
	public EventHandler(Class<? extends Event> cl) {
		this.cl = cl;
	}
	
	public Consumer<Event> listen(Consumer<Event> e) {
		return listen(EventPriority.NORMAL, e);
	}
	
	public Consumer<Event> listen(String priority, Consumer<Event> e) {
		// The priority name must match an EventPriority constant exactly, e.g. "HIGH"; otherwise
		// valueOf throws IllegalArgumentException before anything is registered.
		Bukkit.getPluginManager().registerEvent(cl, this, EventPriority.valueOf(priority), (listener,event) -> {
			try {
				e.accept(event);
			} catch (Throwable t) {
				Util.error("Listener Error", t);
			}
		}, PandawaJS.getInstance());
		return e;
	}
	
	public Consumer<Event> listen(EventPriority priority, Consumer<Event> e) {
		Bukkit.getPluginManager().registerEvent(cl, this, priority, (listener,event) -> {
			try {
				e.accept(event);
			} catch (Throwable t) {
				Util.error("Listener Error", t);
			}
		}, PandawaJS.getInstance());
		return e;
	}
	
	public void unlisten() {
		HandlerList.unregisterAll(this);
	}
	
	public String toString() {
		return "[EventListener " + cl.getName() + "]";
	}
	
}
