/*
 * Resolves event class names to EventHandler wrappers for scripts. This instance caches one
 * handler per name, so repeated lookups share the same handler. Indexes are unsupported, and
 * writes or removals are ignored.
 */
package solsalia.pandawajs.tables;

import java.util.HashMap;
import java.util.Map;

import solsalia.pandawajs.PandawaException;
import solsalia.pandawajs.api.PandawaImpPackage;
import solsalia.pandawajs.api.PandawaPackage;
import solsalia.pandawajs.library.EventHandler;

public class Events implements PandawaImpPackage {
	
	private Map<String, EventHandler> handlers = new HashMap<>();

	@Override
	public Object get(String name, PandawaPackage pkg) {
		// The name is first tried as a full class name, then under org.bukkit.event, so
		// "player.PlayerJoinEvent" resolves to org.bukkit.event.player.PlayerJoinEvent. If both
		// fail, a PandawaException is thrown. computeIfAbsent stores nothing when an exception is
		// thrown, so the next lookup tries again.
		return handlers.computeIfAbsent(name, e -> {
			try {
				return new EventHandler((Class) Class.forName(name));
			} catch (ClassNotFoundException ignore) {}
			try {
				return new EventHandler((Class) Class.forName("org.bukkit.event." + name));
			} catch (ClassNotFoundException ignore) {}
			throw new PandawaException("no such event '" + name + "' or 'org.bukkit.event." + name + "'");
		});
	}

	@Override
	public Object get(int index, PandawaPackage pkg) {
		return null;
	}

	@Override
	public boolean has(String name, PandawaPackage pkg) {
		return true;
	}

	@Override
	public boolean has(int index, PandawaPackage pkg) {
		return false;
	}

	@Override
	public void put(String name, Object value, PandawaPackage pkg) {}

	@Override
	public void put(int index, Object value, PandawaPackage pkg) {}

	@Override
	public void remove(String name, PandawaPackage pkg) {}

	@Override
	public void remove(int index, PandawaPackage pkg) {}

}
