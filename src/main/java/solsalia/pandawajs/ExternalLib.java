package solsalia.pandawajs;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.plugin.java.JavaPlugin;

public class ExternalLib {
	static Method addUrlMethod;
	static {
		try {
			// addURL is protected on URLClassLoader, so reflection is needed to append a jar to an
			// existing loader.
			addUrlMethod = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
			addUrlMethod.setAccessible(true);
		} catch (Exception e) {
		}
	}
	private URL file;
	public ExternalLib(File jar) {
		try {
			this.file = jar.toURI().toURL();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	public ExternalLib(URL url) {
		this.file = url;
	}
	public void load() {
		load(ExternalLib.class.getClassLoader());
	}
	public void load(JavaPlugin pl) {
		load(pl.getClass().getClassLoader());
	}
	/**
	 * Works only when loader is a URLClassLoader and addURL could be made accessible; a failure is
	 * thrown as a PandawaException.
	 */
	public void load(ClassLoader loader) {
		try {
			addUrlMethod.invoke(loader, file);
		} catch (Exception e) {
			throw new PandawaException(e);
		}
	}
}
