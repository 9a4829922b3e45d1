/*
 * Presents the server's loaded worlds to scripts, looked up by name through Bukkit, with a special
 * key returning an iterator over all of them; indices are absent and read as null.
 */
package solsalia.pandawajs.tables;

import org.bukkit.Bukkit;

import solsalia.pandawajs.api.PandawaImpPackage;
import solsalia.pandawajs.api.PandawaPackage;

public class Worlds implements PandawaImpPackage {

	@Override
	public Object get(String name, PandawaPackage pack) {
		// "__iterator__" lets scripts iterate over all loaded worlds
		if (name.equals("__iterator__")) {
			return Bukkit.getWorlds().iterator();
		}
		// Bukkit returns null when no loaded world has this name.
		return Bukkit.getWorld(name);
	}

	@Override
	public Object get(int index, PandawaPackage pack) {
		return null;
	}

	@Override
	public boolean has(String name, PandawaPackage pack) {
		// Names always count as present, so an unknown world reads as null rather than being
		// missing.
		return true;
	}

	@Override
	public boolean has(int index, PandawaPackage pack) {
		return false;
	}

	@Override
	public void put(String name, Object value, PandawaPackage pack) {

	}

	@Override
	public void put(int index, Object value, PandawaPackage pack) {

	}

	@Override
	public void remove(String name, PandawaPackage pack) {

	}

	@Override
	public void remove(int index, PandawaPackage pack) {

	}

}
