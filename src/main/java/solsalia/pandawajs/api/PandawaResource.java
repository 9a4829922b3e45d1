/*
 * Named resource of a package, readable as a stream or URL.
 */
package solsalia.pandawajs.api;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import solsalia.pandawajs.Util;
import solsalia.pandawajs.library.FileStreamer;

public interface PandawaResource {

	String getName();

	InputStream openStream() throws IOException;

	URL getURL() throws MalformedURLException;

	PandawaPackage getPackage();

	default void saveResource() throws IOException {
		// The target comes from Util.getScriptFile, so it lies under configurations/<package
		// name>/<resource name> in the plugin data folder.
		FileStreamer target = Util.getScriptFile(getPackage().getName(), getName());
		target.copy(openStream());
	}

}
