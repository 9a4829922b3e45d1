/*
 * Script package that resolves items by Material name or by position in Material.values(). Each
 * lookup returns a new ItemBuilder, and writes and removals are ignored.
 */
package solsalia.pandawajs.tables;

import org.bukkit.Material;

import solsalia.pandawajs.api.PandawaImpPackage;
import solsalia.pandawajs.api.PandawaPackage;
import solsalia.pandawajs.library.ItemBuilder;

public class Items implements PandawaImpPackage {

	@Override
	public Object get(String name, PandawaPackage pkg) {
		try {
			// An unknown name makes valueOf throw. The error is swallowed and null is returned,
			// even though has reports every name as present.
			return new ItemBuilder(Material.valueOf(name));
		} catch (Throwable ignore) {
		}
		return null;
	}

	@Override
	public Object get(int index, PandawaPackage pkg) {
		try {
			// An out-of-range index throws on the array access and yields null. has(int) reports
			// the same range, 0 to values().length-1.
			return new ItemBuilder(Material.values()[index]);
		} catch (Throwable ignore) {
		}
		return null;
	}

	@Override
	public boolean has(String name, PandawaPackage pkg) {
		return true;
	}

	@Override
	public boolean has(int index, PandawaPackage pkg) {
		if (index < 0 || index >= Material.values().length) {
			return false;
		} else {
			return true;
		}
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
