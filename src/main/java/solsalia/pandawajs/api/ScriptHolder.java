/*
 * Supplies script names and their resources by URL or stream, and receives the resulting Pandawa
 * and package.
 */
package solsalia.pandawajs.api;

import java.io.InputStream;
import java.net.URL;

public interface ScriptHolder {

	String getName();
	
	String[] getScripts();
	
	URL getResourceAsURL(String clazz);
	
	InputStream getResourceAsStream(String clazz);

	void onLoad(Pandawa current, PandawaPackage pack);
	
}
