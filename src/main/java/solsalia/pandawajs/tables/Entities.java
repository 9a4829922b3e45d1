/*
 * Read-only script package that maps entity type names to EntityHandler wrappers. Every name
 * reports as present and no index does, and writes or removals do nothing.
 */
package solsalia.pandawajs.tables;

import org.bukkit.entity.EntityType;

import solsalia.pandawajs.api.PandawaImpPackage;
import solsalia.pandawajs.api.PandawaPackage;
import solsalia.pandawajs.library.EntityHandler;

public class Entities implements PandawaImpPackage {

	@Override
	public Object get(String name, PandawaPackage pkg) {
		// The name must match an EntityType constant exactly, such as "ZOMBIE". An unknown name
		// makes valueOf throw, the error is swallowed, and the lookup yields null even though has
		// returned true.
		try {
			return new EntityHandler(EntityType.valueOf(name));
		} catch (Throwable ignore) {
		}
		return null;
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
