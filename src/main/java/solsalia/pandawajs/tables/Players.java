/*
 * Looks up online players by exact name for scripts, and __iterator__ returns the online player
 * collection. Indexes report as absent, and writes or removals do nothing.
 */
package solsalia.pandawajs.tables;

import org.bukkit.Bukkit;

import solsalia.pandawajs.api.PandawaImpPackage;
import solsalia.pandawajs.api.PandawaPackage;

public class Players implements PandawaImpPackage {

	@Override
	public Object get(String name, PandawaPackage pkg) {
		if (name.equals("__iterator__")) {
			// This returns the collection itself, whereas Plugins and Files return an iterator.
			return Bukkit.getOnlinePlayers();
		}
		// If no online player has exactly that name, the result is null, though has still reports
		// true.
		return Bukkit.getPlayerExact(name);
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
	public void put(String name, Object value, PandawaPackage pkg) {
	}

	@Override
	public void put(int index, Object value, PandawaPackage pkg) {
	}

	@Override
	public void remove(String name, PandawaPackage pkg) {
	}

	@Override
	public void remove(int index, PandawaPackage pkg) {
	}

}
