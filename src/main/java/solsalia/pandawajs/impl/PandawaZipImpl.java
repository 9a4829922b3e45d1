package solsalia.pandawajs.impl;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import solsalia.pandawajs.Util;
import solsalia.pandawajs.api.Pandawa;
import solsalia.pandawajs.api.PandawaAPI;
import solsalia.pandawajs.api.PandawaPackage;
import solsalia.pandawajs.api.PandawaResource;
import solsalia.pandawajs.javascript.DefiningClassLoader;

public final class PandawaZipImpl implements Pandawa {
	protected String path;
	protected ZipFile x;
	protected PandawaPackageImpl px;
	protected PandawaAPIImpl api;
	protected DefiningClassLoader clx;
	public PandawaZipImpl(File fx, ZipFile d, PandawaAPI api) {
		x = d;
		try {
			// On failure path stays null and later jar URLs start with "jar:null".
			this.path = fx.toURI().toURL().toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		this.api = (PandawaAPIImpl) api;
	}

	@Override
	public PandawaResource getResource(String name) {
		ZipEntry entry = x.getEntry(name);
		if (entry == null) {
			return null;
		}
		return new PandawaResourceZipImpl(entry, this);
	}

	@Override
	public void queueLoad() {
		// Whether the archive has a pandawa.yml decides between a declared package and a bare one
		// named after the archive.
		PandawaResourceZipImpl impl = (PandawaResourceZipImpl) this.getResource("pandawa.yml");
		if (impl != null) {
			this.px = new PandawaPackageImpl(this, impl, api);
			this.clx = px.clx;
			// With unmet dependencies, loading waits: each package that loads removes its name,
			// and the last removal loads this one.
			if (px.missingDep != null && !px.missingDep.isEmpty()) {
				api.listener.add((Consumer<PandawaPackageImpl>) pack -> {
					if (this.px.missingDep.remove(pack.getName()) && this.px.missingDep.isEmpty()) {
						api.onPackageLoad(this.px);
						// Without a main script every .js entry is loaded, keyed by its base name.
						if (this.px.getMainScript() == null) {
							this.x.stream().forEach(e -> {
								if (e.getName().endsWith(".js")) {
									this.px.getScript(Util.getBaseName(e.getName()));
								}
							});
						} else {
							this.px.getScript(this.px.getMainScript());
						}
					}
				});
			} else {
				api.onPackageLoad(this.px);
				if (this.px.getMainScript() == null) {
					this.x.stream().forEach(e -> {
						if (e.getName().endsWith(".js")) {
							this.px.getScript(Util.getBaseName(e.getName()));
						}
					});
				} else {
					this.px.getScript(this.px.getMainScript());
				}
			}
		} else {
			// Bare package: no dependencies, so it loads at once with all .js entries.
			this.px = new PandawaPackageImpl(this, Util.getBaseName(new File(x.getName()).getName()), api);
			this.clx = px.clx;
			this.api.onPackageLoad(this.px);
			this.x.stream().forEach(e -> {
				if (e.getName().endsWith(".js")) {
					this.px.getScript(Util.getBaseName(e.getName()));
				}
			});
		}
	}

	@Override
	public PandawaPackage getPackage() {
		return px;
	}

	@Override
	public ClassLoader getClassLoader() {
		return clx;
	}

	@Override
	public void unload() {
		// Unregistered before the archive is closed, since resources read through it.
		api.unload(this);
		try {
			x.close();
		} catch (IOException e) {}
	}

}
