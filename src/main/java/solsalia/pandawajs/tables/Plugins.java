/*
 * Gives scripts loaded plugins by name through the plugin manager, and __iterator__ gives an
 * iterator over all of them. Indexes are absent, and writes do nothing.
 */
package solsalia.pandawajs.tables;

import org.bukkit.Bukkit;

import solsalia.pandawajs.api.PandawaImpPackage;
import solsalia.pandawajs.api.PandawaPackage;

public class Plugins implements PandawaImpPackage {

	@Override
	public Object get(String name, PandawaPackage pkg) {
		if (name.equals("__iterator__")) {
			// IteratorSupply.iterate turns the plugin array into an iterator and treats a null
			// array as empty.
			return IteratorSupply.iterate(Bukkit.getPluginManager().getPlugins());
		}
		// An unknown plugin name gives whatever getPlugin returns for it, which is null in
		// Bukkit's plugin manager.
		return Bukkit.getPluginManager().getPlugin(name);
	}

	@Override
	public boolean has(String name, PandawaPackage pkg) {
		return true;
	}

	@Override
	public Object get(int index, PandawaPackage pkg) {
		return null;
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
