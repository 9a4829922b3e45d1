/*
 * Gives scripts access to other packages by name through the owning package's API. Every name
 * reports as present and no index does, and writes or removals are ignored.
 */
package solsalia.pandawajs.tables;

import solsalia.pandawajs.api.PandawaImpPackage;
import solsalia.pandawajs.api.PandawaPackage;

public class Packages implements PandawaImpPackage {

	@Override
	public Object get(String name, PandawaPackage pkg) {
		// The lookup is handed over whole, so what an unknown name returns depends on getPackage.
		return pkg.getAPI().getPackage(name);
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
