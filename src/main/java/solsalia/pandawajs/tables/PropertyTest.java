/*
 * Echoes every key back and logs each access through Util.debug, giving a table whose reads,
 * writes, presence checks and deletes can be watched from scripts.
 */
package solsalia.pandawajs.tables;

import java.util.Arrays;

import solsalia.pandawajs.Util;
import solsalia.pandawajs.api.PandawaImpPackage;
import solsalia.pandawajs.api.PandawaPackage;

public class PropertyTest implements PandawaImpPackage {

	@Override
	public Object get(String name, PandawaPackage pack) {
		// The iteration key yields a fixed three-string iterator instead of echoing the name.
		if ("__iterator__".equals(name)) {
			return Arrays.asList("test1", "another", "boringtest").iterator();
		}
		// Reading "thr" throws a java.lang.Error, which propagates out of the lookup rather than
		// becoming a value.
		if ("thr".equals(name)) {
			throw new Error();
		}
		Util.debug(name);
		return name;
	}

	@Override
	public Object get(int index, PandawaPackage pack) {
		Util.debug(index);
		return index;
	}

	@Override
	public boolean has(String name, PandawaPackage pack) {
		Util.debug(name);
		return true;
	}

	@Override
	public boolean has(int index, PandawaPackage pack) {
		Util.debug(index);
		
		return true;
	}

	@Override
	public void put(String name, Object value, PandawaPackage pack) {
		Util.debug(name, value);
	}

	@Override
	public void put(int index, Object value, PandawaPackage pack) {
		Util.debug(index, value);
	}

	@Override
	public void remove(String name, PandawaPackage pack) {
		Util.debug(name);
	}

	@Override
	public void remove(int index, PandawaPackage pack) {
		Util.debug(index);
	}

}
