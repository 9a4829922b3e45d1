/*
 * Turns one package's descriptor into the JavaScript object that its scripts see. It reads name,
 * author, version, main script, dependencies and libraries from a pandawa.yml resource. Each
 * library is resolved to a jar in the same container or to a Java class that already exists, and
 * the jars found go into the package's class loader. Package values and the Hooks object become
 * read-only properties of this object, which is the parent scope of every script. getScript
 * compiles and runs a script through loadScript on first request and caches it by name.
 */
package solsalia.pandawajs.impl;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;

import solsalia.pandawajs.PandawaException;
import solsalia.pandawajs.Util;
import solsalia.pandawajs.api.Pandawa;
import solsalia.pandawajs.api.PandawaAPI;
import solsalia.pandawajs.api.PandawaPackage;
import solsalia.pandawajs.api.PandawaResource;
import solsalia.pandawajs.api.PandawaScript;
import solsalia.pandawajs.javascript.DefiningClassLoader;
import org.mozilla.javascript.Kit;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.TopLevel;
import solsalia.pandawajs.library.Hooks;

public final class PandawaPackageImpl extends NativeObject implements PandawaPackage {
	private static final long serialVersionUID = -5503763172440715883L;
	private String name, author, version, main;
	private List<String> dependencies, libraries;
	/**
	 * Declared dependencies that are not loaded yet. It is set only when a pandawa.yml is read, so
	 * it stays null otherwise; PandawaZipImpl removes names from it as other packages load.
	 */
	protected List<String> missingDep;
	/**
	 * True only when the resource is null. loadScript then logs script names as "default/<name>".
	 */
	protected boolean def;
	protected PandawaAPIImpl api;
	/**
	 * Loaded scripts keyed by the name passed to getScript, without ".js".
	 */
	protected Map<String, PandawaScriptImpl> scripts = new HashMap<>();
	protected Pandawa pdw;
	protected DefiningClassLoader loader;
	protected Hooks hook;
	public PandawaPackageImpl(Pandawa pan, PandawaResource pandawa, PandawaAPIImpl api) {
		this.hook = new Hooks(this);
		this.api = api;
		this.pdw = pan;
		// The Object prototype and the api.root parent make this object a scope that script
		// lookups can climb to reach the API root.
		ScriptRuntime.setBuiltinProtoAndParent(this, api.root, TopLevel.Builtins.Object);
		// A null resource yields the "default" package, which has no descriptor, no dependencies
		// and a class loader with no URLs.
		if (pandawa == null) {
			this.name = "default";
			def = true;
			loader = new DefiningClassLoader(new URL[0], this.getClass().getClassLoader());
		} else {
			try (InputStreamReader reader = new InputStreamReader(pandawa.openStream())) {
				YamlConfiguration config = YamlConfiguration.loadConfiguration(reader);
				this.name = config.getString("name");
				if (!Util.isValidName(this.name)) {
					throw new IllegalArgumentException("invalid name '" + this.name + "'");
				}
				this.author = config.getString("author");
				this.version = config.getString("version");
				this.main = config.getString("main");
				this.dependencies = config.getStringList("dependencies");
				// Copy so removals as dependencies load leave the declared list intact; those already
				// loaded are not missing.
				this.missingDep = new ArrayList<>(this.dependencies);
				this.missingDep.removeIf(dep -> api.getPackage(dep) != null);
				
				// classpath
				this.libraries = config.getStringList("libraries");
				ArrayList<String> mislib = new ArrayList<>();
				ArrayList<URL> urls = new ArrayList<>();
				// Example: for "libraries: [gson]", "gson.jar" is looked up in the container
				// first. If it is absent, Kit.classOrNull("gson") must find a loadable class of
				// that name, or "gson" counts as missing.
				for (String lib : this.libraries) {
					PandawaResource resource = pan.getResource(lib + ".jar");
					if (resource == null) { // lookup java.
						Class<?> cl = Kit.classOrNull(lib);
						if (cl == null) { // not found.
							mislib.add(lib);
						}
					} else {
						urls.add(resource.getURL());
					}
				}
				if (this.name == null) {
					throw new NullPointerException("name field in pandawa.yml");
				}
				// Every missing library is reported together in one message rather than failing at
				// the first one.
				if (!mislib.isEmpty()) {
					throw new IllegalStateException("missing libraries '" + String.join("', '", mislib) + "'");
				}
				// Only libraries found as jars add URLs here; libraries satisfied by an existing
				// class add nothing.
				loader = new DefiningClassLoader(urls.toArray(new URL[urls.size()]), this.getClass().getClassLoader());
				// The name is published as "package", not "name". putConstProperty makes each
				// value read-only to scripts.
				ScriptableObject.putConstProperty(this, "package", this.getName());
				ScriptableObject.putConstProperty(this, "author", this.author);
				ScriptableObject.putConstProperty(this, "version", this.version);
				ScriptableObject.putConstProperty(this, "main", this.main);
				ScriptableObject.putConstProperty(this, "dependencies", this.dependencies);
				ScriptableObject.putConstProperty(this, "libraries", this.libraries);
			} catch (IOException e) {
				throw new PandawaException(e);
			}
		}
		// Set on every path through this constructor, so scripts can always reach Hooks.
		ScriptableObject.putConstProperty(this, "Hooks", this.hook);
	}
	public List<String> getMissingDependency() {
		return this.missingDep;
	}
	public boolean isDefault() {
		return def;
	}
	@Override
	public Hooks getHooks() {
		return this.hook;
	}
	/**
	 * Builds a package for a container with no pandawa.yml. The name comes from the caller,
	 * author, version, main and libraries stay null, and getDependencies returns an empty list.
	 */
	public PandawaPackageImpl(Pandawa pan, String packName, PandawaAPIImpl api) {
		this.api = api;
		this.pdw = pan;
		this.name = packName;
		loader = new DefiningClassLoader(new URL[0], this.getClass().getClassLoader());
		this.hook = new Hooks(this);
		ScriptRuntime.setBuiltinProtoAndParent(this, api.root, TopLevel.Builtins.Object);
		ScriptableObject.putConstProperty(this, "Hooks", this.hook);
	}
	// internal
	public ClassLoader getClassLoader() {
		return loader;
	}
	/**
	 * Reads name + ".js" from the container and compiles it with the API's shared context. It
	 * returns null when compilation fails, after logging the error. If running the script throws,
	 * the error is only logged and the script object is still returned, so getScript caches it. A
	 * missing file throws FileNotFoundException.
	 */
	final PandawaScriptImpl loadScript(String name) throws IOException {
		Util.log("Loading script '" + (def ? (this.name + "/" + name) : name) + "'...");
		Util.EXTERNAL_STACK = true;
		if (this.pdw == null) {
			throw new NullPointerException(name);
		}
		// Looked up before the name check.
		PandawaResource res = this.pdw.getResource(name + ".js");
		if (!Util.isValidName(name)) {
			throw new IllegalArgumentException("invalid name '" + name + "'");
		}
		if (res == null) {
			throw new FileNotFoundException(name + ".js");
		}
		PandawaScriptImpl sr = new PandawaScriptImpl(name, this);
		try (InputStreamReader reader = new InputStreamReader(res.openStream())) {
			try {
				// The script name becomes the source name in error traces, and line numbering
				// starts at 1.
				sr.compiled = this.api.cx.compileReader(reader, name, 1, null);
			} catch (Throwable t) {
				Util.error("Failed to compile script", t);
				return null;
			}
		}
		// Set after compiling but before running, so the script's own code can read its name.
		ScriptableObject.putConstProperty(sr, "name", name);
		try {
			sr.load();
			Util.log("Script '" + (def ? (this.name + "/" + name) : name) + "' has been loaded.");
		} catch (Throwable t) {
			Util.error("Failed to load script '" + sr.getName() + "'", t);
		}
		return sr;
	}
	@Override
	public String getName() {
		return name;
	}
	@Override
	public String toString() {
		return name;
	}

	@Override
	public String getAuthor() {
		return author;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public List<String> getDependencies() {
		// Copy guards the stored list; a package without pandawa.yml has none.
		return this.dependencies == null ? new ArrayList<>() : new ArrayList<>(this.dependencies);
	}

	@Override
	public String getMainScript() {
		return this.main;
	}
	@Override
	public PandawaScript getScript(String name) {
		// Caches per name, so each script is compiled and run at most once; a null result is not
		// stored, so a failed compile is retried on the next call. Not computeIfAbsent: a script that
		// loads another (Scripts.other) while it runs adds to the map.
		PandawaScriptImpl script = scripts.get(name);
		if (script == null) {
			try {
				script = loadScript(name);
			} catch (IOException e) {
				throw new PandawaException(e);
			}
			if (script != null) {
				scripts.put(name, script);
			}
		}
		// Can be null when compilation failed.
		return script;
	}

	@Override
	public PandawaAPI getAPI() {
		return this.api;
	}

	@Override
	public Pandawa getPandawa() {
		return pdw;
	}
	@Override
	public List<String> getLibraries() {
		// Returns the stored list itself, which is null for packages built without a descriptor.
		return this.libraries;
	}
}
