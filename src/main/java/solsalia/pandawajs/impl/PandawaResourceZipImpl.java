package solsalia.pandawajs.impl;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.ZipEntry;

import solsalia.pandawajs.api.PandawaPackage;
import solsalia.pandawajs.api.PandawaResource;

/**
 * Resource backed by an entry in the archive's open ZipFile; reads fail once the archive is
 * unloaded.
 */
public class PandawaResourceZipImpl implements PandawaResource {
	private ZipEntry n;
	private PandawaZipImpl d;
	
	public PandawaResourceZipImpl(ZipEntry name, PandawaZipImpl zis) {
		this.d = zis;
		this.n = name;
	}

	@Override
	public String getName() {
		return n.getName();
	}

	@Override
	public InputStream openStream() throws IOException {
		return d.x.getInputStream(n);
	}

	@Override
	public PandawaPackage getPackage() {
		return d.getPackage();
	}

	@Override
	public URL getURL() throws MalformedURLException {
		// Nested jar URL, e.g. "jar:file:/p/a.zip!/lib/x.jar".
		return new URL("jar:" + d.path + "!/" + n.getName());
	}
}
