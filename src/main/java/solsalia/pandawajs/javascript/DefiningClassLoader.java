package solsalia.pandawajs.javascript;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * A package's class loader: the jars of its libraries over the plug-in's own classes.
 */
public class DefiningClassLoader extends URLClassLoader {

	public DefiningClassLoader(URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}
}
