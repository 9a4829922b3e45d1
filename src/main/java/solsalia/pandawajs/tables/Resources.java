/*
 * Looks up resources by name through the Pandawa instance that owns the given package; indices are
 * reported absent and read as null, and writes and deletes are ignored.
 */
package solsalia.pandawajs.tables;

import solsalia.pandawajs.api.PandawaImpPackage;
import solsalia.pandawajs.api.PandawaPackage;

public class Resources implements PandawaImpPackage {

	@Override
	public Object get(String name, PandawaPackage pack) {	
		return pack.getPandawa().getResource(name);
	}

	@Override
	public Object get(int index, PandawaPackage pack) {
		return null;
	}

	@Override
	public boolean has(String name, PandawaPackage pack) {
		// Every name is reported present, whatever getResource finds for it.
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
