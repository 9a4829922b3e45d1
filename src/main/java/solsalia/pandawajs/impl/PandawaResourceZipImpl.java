/*
 * Presents one entry of a package archive as a resource. Streams and package lookups go through
 * the owning PandawaZipImpl, whose ZipFile stays shared until unload closes it.
 */
package solsalia.pandawajs.impl;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.ZipEntry;

import solsalia.pandawajs.api.PandawaPackage;
import solsalia.pandawajs.api.PandawaResource;

public class PandawaResourceZipImpl implements PandawaResource {
	private ZipEntry entry;
	private PandawaZipImpl archive;
	
	public PandawaResourceZipImpl(ZipEntry entry, PandawaZipImpl archive) {
		this.archive = archive;
		this.entry = entry;
	}

	@Override
	public String getName() {
		return entry.getName();
	}

	@Override
	public InputStream openStream() throws IOException {
		return archive.zip.getInputStream(entry);
	}

	@Override
	public PandawaPackage getPackage() {
		return archive.getPackage();
	}

	@Override
	public URL getURL() throws MalformedURLException {
		// Example: path "file:/plugins/a.zip" and entry "lib.jar" give
		// "jar:file:/plugins/a.zip!/lib.jar", the jar: form that names an entry inside an archive.
		return new URL("jar:" + archive.path + "!/" + entry.getName());
	}
}
