/*
 * Rhino object that makes Java classes reachable by short name, resolving them on lookup. add
 * records a short name for a class path. While a name stays registered, get loads the class, wraps
 * it as a NativeJavaClass and also puts it as an ordinary property; a missing class is
 * unregistered. has reports registered names as present before any lookup.
 */
package solsalia.pandawajs;

import java.util.HashMap;
import java.util.Map;

import org.mozilla.javascript.NativeJavaClass;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;

public class NativeClassStorage extends NativeObject {

	private static final long serialVersionUID = 4810777106528123271L;
	private Map<String, String> providedClass = new HashMap<>();

	public void add(String classPath) {
		// A space marks an explicit alias, e.g. "java.util.ArrayList List" is reached as List;
		// otherwise the part after the last dot is used.
		String[] parts = classPath.split(" ", 2);
		classPath = parts[0];
		String className = null;
		if (parts.length == 2) {
			className = parts[1];
		} else {
			if (classPath.contains(".")) {
				className = classPath.substring(classPath.lastIndexOf('.') + 1);
			} else {
				className = classPath;
			}
		}
		providedClass.put(className, classPath);
	}

	@Override
	public Object get(String name, Scriptable start) {
		String value = providedClass.get(name);
		if (value != null) {
			try {
				Class<?> cl = Class.forName(value);
				NativeJavaClass njc = new NativeJavaClass(start, cl);
				put(name, start, njc);
				return njc;
			} catch (ClassNotFoundException e) {
				// Once removed, later lookups of this name fall through to ordinary properties.
				providedClass.remove(name);
			}
		}
		return super.get(name, start);
	}

	@Override
	public boolean has(String name, Scriptable start) {
		if (providedClass.containsKey(name) || super.has(name, start)) {
			return true;
		}
		return false;
	}
}
