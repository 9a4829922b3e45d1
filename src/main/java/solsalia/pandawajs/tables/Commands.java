/*
 * Read-only script package that returns a PluginCommandHandler for any name it is asked for. Every
 * name reports as present and no numeric index does, and writes and removals are ignored.
 */
package solsalia.pandawajs.tables;

import solsalia.pandawajs.api.PandawaImpPackage;
import solsalia.pandawajs.api.PandawaPackage;
import solsalia.pandawajs.library.PluginCommandHandler;

public class Commands implements PandawaImpPackage {

	@Override
	public Object get(String name, PandawaPackage pkg) {
		// A new handler is built on each lookup, because nothing is cached here.
		return new PluginCommandHandler(name);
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
