/*
 * Resolves a property name to the package's script of that name via getScript; indexed access
 * finds nothing, and writes and deletes have no effect.
 */
package solsalia.pandawajs.tables;

import solsalia.pandawajs.api.PandawaImpPackage;
import solsalia.pandawajs.api.PandawaPackage;

public class Scripts implements PandawaImpPackage {

	@Override
	public Object get(String name, PandawaPackage pack) {	
		return pack.getScript(name);
	}

	@Override
	public Object get(int index, PandawaPackage pack) {
		return null;
	}

	@Override
	public boolean has(String name, PandawaPackage pack) {
		// Each name counts as present, whatever getScript returns for it.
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
