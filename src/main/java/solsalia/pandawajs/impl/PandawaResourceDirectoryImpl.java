/*
 * Presents one file on disk as a package resource tied to its parent package. Each openStream call
 * opens a new FileInputStream that the caller must close.
 */
package solsalia.pandawajs.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import solsalia.pandawajs.api.PandawaPackage;
import solsalia.pandawajs.api.PandawaResource;

public class PandawaResourceDirectoryImpl implements PandawaResource {
	private File f;
	private PandawaPackage p;
	public PandawaResourceDirectoryImpl(PandawaPackage parent, File file) {
		this.f = file;
		this.p = parent;
	}
	@Override
	public String getName() {
		return f.getName();
	}

	@Override
	public InputStream openStream() throws IOException {
		return new FileInputStream(f);
	}

	@Override
	public PandawaPackage getPackage() {
		return p;
	}

	@Override
	public URL getURL() throws MalformedURLException {
		// Going through toURI escapes characters such as spaces before the file: URL is built.
		return f.toURI().toURL();
	}

}
