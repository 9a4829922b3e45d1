/*
 * Treats one zip archive as a package container, looking up resources by entry name. queueLoad
 * builds the package from pandawa.yml if the archive has one, or names it after the file
 * otherwise. While declared dependencies are still unloaded, a listener defers the load and
 * finishes it once the missing list is empty. Finishing means reporting the package to the API and
 * then running the main script, or every .js entry when no main script is set. unload hands the
 * container to the API and then closes the archive.
 */
package solsalia.pandawajs.impl;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import solsalia.pandawajs.Util;
import solsalia.pandawajs.api.Pandawa;
import solsalia.pandawajs.api.PandawaAPI;
import solsalia.pandawajs.api.PandawaPackage;
import solsalia.pandawajs.api.PandawaResource;
import solsalia.pandawajs.javascript.DefiningClassLoader;

public final class PandawaZipImpl implements Pandawa {
	/**
	 * The archive's file: URL as text, used to build jar: URLs for its entries.
	 */
	protected String path;
	protected ZipFile zip;
	protected PandawaPackageImpl pkg;
	protected PandawaAPIImpl api;
	protected DefiningClassLoader loader;
	public PandawaZipImpl(File file, ZipFile zip, PandawaAPI api) {
		this.zip = zip;
		try {
			this.path = file.toURI().toURL().toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		this.api = (PandawaAPIImpl) api;
	}

	@Override
	public PandawaResource getResource(String name) {
		ZipEntry entry = zip.getEntry(name);
		if (entry == null) {
			return null;
		}
		return new PandawaResourceZipImpl(entry, this);
	}

	@Override
	public void queueLoad() {
		PandawaResource impl = this.getResource("pandawa.yml");
		if (impl != null) {
			this.pkg = new PandawaPackageImpl(this, impl, api);
			// Gives this container the package's loader, which includes the library jars found in
			// this archive.
			this.loader = pkg.loader;
			if (pkg.missingDep != null && !pkg.missingDep.isEmpty()) {
				// Example: missing [a, b]. When a loads, the list becomes [b] and nothing runs.
				// When b loads, the list is empty and the load finishes. For unrelated packages
				// remove returns false, so they are ignored.
				api.listeners.add(pack -> {
					if (this.pkg.missingDep.remove(pack.getName()) && this.pkg.missingDep.isEmpty()) {
						api.onPackageLoad(this.pkg);
						if (this.pkg.getMainScript() == null) {
							// Each entry ending in .js is requested through getScript. Its cache
							// stops a script that already ran from running a second time.
							this.zip.stream().forEach(e -> {
								if (e.getName().endsWith(".js")) {
									this.pkg.getScript(Util.getBaseName(e.getName()));
								}
							});
						} else {
							this.pkg.getScript(this.pkg.getMainScript());
						}
					}
				});
			} else {
				api.onPackageLoad(this.pkg);
				if (this.pkg.getMainScript() == null) {
					this.zip.stream().forEach(e -> {
						if (e.getName().endsWith(".js")) {
							this.pkg.getScript(Util.getBaseName(e.getName()));
						}
					});
				} else {
					this.pkg.getScript(this.pkg.getMainScript());
				}
			}
		} else {
			// Without a descriptor there is no dependency check: the package is reported at once
			// and every .js entry is run.
			this.pkg = new PandawaPackageImpl(this, Util.getBaseName(new File(zip.getName()).getName()), api);
			this.loader = pkg.loader;
			this.api.onPackageLoad(this.pkg);
			this.zip.stream().forEach(e -> {
				if (e.getName().endsWith(".js")) {
					this.pkg.getScript(Util.getBaseName(e.getName()));
				}
			});
		}
	}

	@Override
	public PandawaPackage getPackage() {
		return pkg;
	}

	@Override
	public ClassLoader getClassLoader() {
		return loader;
	}

	@Override
	public void unload() {
		api.unload(this);
		try {
			zip.close();
		} catch (IOException e) {}
	}

}
