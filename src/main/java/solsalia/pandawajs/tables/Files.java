/*
 * Gives scripts files resolved through Util.getScriptFile. The package name is used as the first
 * path part unless the package is the default one. Only name lookups work, indexes are absent, and
 * writes do nothing.
 */
package solsalia.pandawajs.tables;

import solsalia.pandawajs.Util;
import solsalia.pandawajs.api.PandawaImpPackage;
import solsalia.pandawajs.api.PandawaPackage;
import solsalia.pandawajs.impl.PandawaPackageImpl;

public class Files implements PandawaImpPackage {

	@Override
	public Object get(String name, PandawaPackage pkg) {
		// The __iterator__ name lists the package's script directory. IteratorSupply.iterate turns
		// a null listing into an empty iterator.
		if (name.equals("__iterator__")) {
			if (((PandawaPackageImpl) pkg).isDefault()) {
				return IteratorSupply.iterate(Util.getScriptFile("", "").listFiles());
			} else {
				return IteratorSupply.iterate(Util.getScriptFile(pkg.getName(), "").listFiles());
			}
		}
		// The default package passes the requested name first with an empty second part. Other
		// packages pass their own name first and the requested name second.
		if (((PandawaPackageImpl) pkg).isDefault()) {
			return Util.getScriptFile(name, "");
		} else {
			return Util.getScriptFile(pkg.getName(), name);
		}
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
