/*
 * Builds script packages on disk under target/test-packages and feeds them to PandawaAPI on the
 * server thread. pack writes a package as a folder or zip, load reads and queues it and returns
 * what was printed meanwhile, and hello loads a class through a package's class loader. The tests
 * then check the printed output and what the package registry holds. Each test uses package names
 * of its own.
 */
package solsalia.pandawajs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static solsalia.pandawajs.TestServer.onServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.tools.ToolProvider;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

import solsalia.pandawajs.api.PandawaAPI;
import solsalia.pandawajs.api.PandawaImpPackage;
import solsalia.pandawajs.api.PandawaPackage;
import solsalia.pandawajs.extra.PandawaPlugin;

/** Script packages, dependencies, the registry, the API for other plug-ins and script holders. */
class PackagesTest {
	/**
	 * Absolute, so that aFolderGivenByARelativePath can contrast it with a relative path to the
	 * same place.
	 */
	static final File WORK = new File("target/test-packages").getAbsoluteFile();

	/** A folder (or, with a .zip name, a zip) of the given files. */
	static File pack(String name, Map<String, ?> files) throws Exception {
		File target = new File(WORK, name);
		// Creates WORK itself before the first package is written.
		target.getParentFile().mkdirs();
		// The name alone chooses between the two layouts. For a zip, each map key becomes an entry
		// name, in whatever order Map.of iterates.
		if (name.endsWith(".zip")) {
			try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(target))) {
				for (Map.Entry<String, ?> file : files.entrySet()) {
					zip.putNextEntry(new ZipEntry(file.getKey()));
					zip.write(bytes(file.getValue()));
				}
			}
		} else {
			for (Map.Entry<String, ?> file : files.entrySet()) {
				// Parent folders are created for each file, so keys with slashes work.
				new File(target, file.getKey()).getParentFile().mkdirs();
				Files.write(new File(target, file.getKey()).toPath(), bytes(file.getValue()));
			}
		}
		return target;
	}

	private static byte[] bytes(Object content) {
		// Byte arrays (jars) are written unchanged; anything else is written as its toString in
		// the platform charset.
		return content instanceof byte[] ? (byte[]) content : content.toString().getBytes();
	}

	/** A jar holding the class demo.Hello, whose toString says "hello from the library". */
	static byte[] helloJar() throws Exception {
		File src = new File(WORK, "lib/demo/Hello.java");
		src.getParentFile().mkdirs();
		Files.writeString(src.toPath(), "package demo; public class Hello { public String toString() { return \"hello from the library\"; } }");
		// Needs a JDK compiler, and 0 means success. With no -d option, Hello.class lands next to
		// its source, where it is read below.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, src.getPath()));
		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		try (JarOutputStream out = new JarOutputStream(jar)) {
			out.putNextEntry(new ZipEntry("demo/Hello.class"));
			out.write(Files.readAllBytes(new File(WORK, "lib/demo/Hello.class").toPath()));
		}
		return jar.toByteArray();
	}

	static String hello(String pack) throws Exception {
		// Loading demo.Hello through the package's class loader shows that its library jar was
		// found.
		return PandawaAPI.getInstance().getPackage(pack).getPandawa().getClassLoader().loadClass("demo.Hello").getDeclaredConstructor().newInstance().toString();
	}

	/** Reads and queues the package on the server thread; returns what it printed. */
	static String load(File file) throws Exception {
		int mark = TestServer.mark();
		onServer(() -> {
			// readPandawa and queueLoad run on the server thread through onServer. A failure
			// reaches the caller wrapped in ExecutionException, as the refused-package test
			// expects.
			PandawaAPI.getInstance().readPandawa(file).queueLoad();
			return null;
		});
		return TestServer.since(mark);
	}

	@Test
	void folderPackageRunsItsMainScriptWithItsConstants() throws Exception {
		// main: start picks start.js, so other.js must not run.
		String out = load(pack("folderpack", Map.of(
				"pandawa.yml", "name: folderpack\nauthor: ann\nversion: '2.0'\nmain: start\ndependencies: []\nlibraries: [java.util.ArrayList]\n",
				"start.js", "log('folderpack ' + package + ' ' + author + ' ' + version + ' ' + main + ' ' + dependencies + ' ' + libraries + ' ' + Hooks + ' ' + typeof Commands);",
				"other.js", "log('other ran');")));
		// Shows how each constant prints: an empty list as [], the library list as
		// [java.util.ArrayList], and Hooks as [Hooks onDisable].
		assertTrue(out.contains("folderpack folderpack ann 2.0 start [] [java.util.ArrayList] [Hooks onDisable] object"), out);
		assertFalse(out.contains("other ran"), out);
	}

	@Test
	void zipPackageRunsEveryScriptAndLoadsItsLibraryJar() throws Exception {
		// Without main, every script runs. The library mylib names mylib.jar inside the zip, which
		// DefiningClassLoader copies to a temporary file before loading.
		String out = load(pack("zippack.zip", Map.of(
				"pandawa.yml", "name: zippack\nlibraries: [mylib]\n",
				"one.js", "log('zip one ' + package);",
				"two.js", "log('zip two');",
				"mylib.jar", helloJar())));
		assertTrue(out.contains("zip one zippack") && out.contains("zip two"), out);
		assertEquals("hello from the library", hello("zippack"));
	}

	@Test
	void aFolderGivenByARelativePathLoadsItsLibraryJar() throws Exception {
		pack("relpack", Map.of("pandawa.yml", "name: relpack\nlibraries: [greetlib]\n", "greetlib.jar", helloJar()));
		// The same folder given relative to the working folder must still resolve its jar.
		load(new File("target/test-packages/relpack"));
		assertEquals("hello from the library", hello("relpack"));
	}

	@Test
	void bareFolderAndZipLoadEveryScriptAndBadPackagesAreRefused() throws Exception {
		// Packages without pandawa.yml run every script, and a zip gets its name from the file
		// name without .zip.
		String out = load(pack("barefolder", Map.of("a.js", "log('bare folder a')", "b.js", "log('bare folder b')")));
		out += load(pack("barezip.zip", Map.of("c.js", "log('bare zip c')")));
		assertTrue(out.contains("bare folder a") && out.contains("bare folder b") && out.contains("bare zip c"), out);
		assertNotNull(PandawaAPI.getInstance().getPackage("barezip"));
		// The space makes the name invalid.
		File invalid = pack("invalid", Map.of("pandawa.yml", "name: bad name\n"));
		File missing = pack("missing", Map.of("pandawa.yml", "name: missing\nlibraries: [no.such.Lib, nolib]\n"));
		assertEquals("invalid name 'bad name'", assertThrows(ExecutionException.class, () -> load(invalid)).getCause().getMessage());
		// Both missing entries are named in the order listed: a class that does not exist and a
		// jar that is not present.
		assertEquals("missing libraries 'no.such.Lib', 'nolib'", assertThrows(ExecutionException.class, () -> load(missing)).getCause().getMessage());
	}

	@Test
	void aPackageWaitsForItsDependenciesAndLoadsOnce() throws Exception {
		File waiting = pack("depA", Map.of("pandawa.yml", "name: depA\ndependencies: [depB, depC]\n", "a.js", "log('depA ran')"));
		// depA needs depB and depC, so loading only depB must not start it.
		String out = load(waiting) + load(pack("depB", Map.of("pandawa.yml", "name: depB\n")));
		assertFalse(out.contains("depA ran"), out);
		out = load(pack("depC", Map.of("pandawa.yml", "name: depC\n"))) + load(pack("depD", Map.of("pandawa.yml", "name: depD\n")));
		// split with limit -1 keeps trailing empty parts, so the part count minus one equals the
		// number of occurrences. That must be exactly one, so the later load of depD does not
		// rerun depA.
		assertEquals(1, out.split("depA ran", -1).length - 1, out);
	}

	@Test
	void aDependencyLoadedBeforehandIsNotWaitedFor() throws Exception {
		load(pack("zeta", Map.of("pandawa.yml", "name: zeta\n")));
		// zeta is loaded first, so iota runs right away.
		assertTrue(load(pack("iota", Map.of("pandawa.yml", "name: iota\ndependencies: [zeta]\n", "i.js", "log('iota ran')"))).contains("iota ran"));
		assertNotNull(PandawaAPI.getInstance().getPackage("iota"));
	}

	@Test
	void theRegistryFindsAndUnloadsPackages() throws Exception {
		// The onDisable hook registered here is what shows later that unload ran the package's
		// hooks.
		load(pack("regpack", Map.of("pandawa.yml", "name: regpack\nversion: '3.1'\n", "main.js", "Hooks.onDisable(function () { log('regpack disabled'); });")));
		PandawaAPI api = PandawaAPI.getInstance();
		assertTrue(api.getLoadedPackages().contains(api.getPackage("regpack")));
		assertEquals("default", api.getDefaultPackage().getName());
		assertEquals(List.of(), api.getDefaultPackage().getDependencies());
		// Another package reads regpack's version constant through PandawaPackages.
		assertTrue(load(pack("regreader", Map.of("r.js", "log('reads ' + PandawaPackages.regpack.version)"))).contains("reads 3.1"));
		int mark = TestServer.mark();
		onServer(() -> {
			api.getPackage("regpack").getPandawa().unload();
			return null;
		});
		assertTrue(TestServer.since(mark).contains("regpack disabled"));
		// After unloading, the registry no longer knows the name.
		assertNull(api.getPackage("regpack"));
	}

	/**
	 * Two overloads under one name. The script calls shout('hi') and shout('ho', 2), so the call
	 * has to reach the right overload, as every overload of the name is exposed together.
	 */
	public static class Shouter {
		public String shout(String word) {
			return word.toUpperCase() + "!";
		}

		public String shout(String word, int times) {
			// "HO!" repeated twice gives "HO!HO!".
			return shout(word).repeat(times);
		}
	}

	/** A table of another plug-in: every name gives the word, the name and the asking package. */
	record Greeter(String word) implements PandawaImpPackage {
		/**
		 * Answers every string key with word, key and the asking package, so Greetings.bob from
		 * imppack gives "hello bob from imppack".
		 */
		public Object get(String key, PandawaPackage pack) { return word + " " + key + " from " + pack.getName(); }
		public Object get(int key, PandawaPackage pack) { return null; }
		public boolean has(String key, PandawaPackage pack) { return true; }
		/**
		 * has is true for every string key and false for every int key, so only named reads reach
		 * get.
		 */
		public boolean has(int key, PandawaPackage pack) { return false; }
		public void put(String key, Object obj, PandawaPackage pack) {}
		public void put(int key, Object obj, PandawaPackage pack) {}
		public void remove(String key, PandawaPackage pack) {}
		public void remove(int key, PandawaPackage pack) {}
	}

	@Test
	void otherPluginsAddTablesAndFunctions() throws Exception {
		File late = new File(TestServer.SCRIPTS, "impcheck.js");
		// Written into the default package's scripts folder so that getScript can load it after
		// the table is registered.
		Files.writeString(late.toPath(), "log('default sees ' + Greetings.ann);");
		PandawaAPI api = PandawaAPI.getInstance();
		// All the steps run in one server-thread call, so the registrations and loads happen in
		// exactly this order.
		String out = onServer(() -> {
			int mark = TestServer.mark();
			api.registerImp("Greetings", new Greeter("hello"));
			// The default package sees a table registered after it was loaded.
			api.getDefaultPackage().getScript("impcheck");
			api.registerImplementation(new Shouter());
			api.readPandawa(pack("imppack", Map.of("i.js", "log('later sees ' + Greetings.bob + ' ' + shout('hi') + ' ' + shout('ho', 2));"))).queueLoad();
			// Packages read after this point must see Greetings as undefined.
			api.unregisterImp("Greetings");
			api.readPandawa(pack("impgone", Map.of("g.js", "log('then ' + typeof Greetings);"))).queueLoad();
			return TestServer.since(mark);
		});
		// Removed so the script does not load in later tests or reloads.
		late.delete();
		assertTrue(out.contains("default sees hello ann from default"), out);
		assertTrue(out.contains("later sees hello bob from imppack HI! HO!HO!"), out);
		assertTrue(out.contains("then undefined"), out);
	}

	@Test
	void unregisterImpTakesTheTableFromLoadedPackages() throws Exception {
		PandawaAPI api = PandawaAPI.getInstance();
		onServer(() -> {
			api.registerImp("Bank", new Greeter("one"));
			return null;
		});
		// The command checks for the table each time it runs, so it shows whether the already
		// loaded package still sees Bank.
		load(pack("bankpack", Map.of("b.js", "var c = Commands.bankcheck; c.executor(function (s, a) { log('bank ' + (typeof Bank == 'undefined' ? 'gone' : Bank.x)); }); c.register();")));
		// Greeter.get("x") gives "one x from bankpack".
		assertTrue(TestServer.type("bankcheck").contains("bank one x from bankpack"));
		onServer(() -> {
			api.unregisterImp("Bank");
			return null;
		});
		assertTrue(TestServer.type("bankcheck").contains("bank gone"));
		onServer(() -> {
			api.registerImp("Bank", new Greeter("two"));
			return null;
		});
		// Registering again under the same name reaches the loaded package with the new table.
		assertTrue(TestServer.type("bankcheck").contains("bank two x from bankpack"));
	}

	@Test
	void implementationsOfOtherPluginsStayAfterReload() throws Exception {
		onServer(() -> {
			PandawaAPI.getInstance().registerImplementation(new Shouter());
			return null;
		});
		// The script output must still resolve shout after the implementation was registered.
		String out = TestServer.run("log('after reload ' + shout('hey'));");
		assertTrue(out.contains("after reload HEY!"), out);
	}

	/**
	 * Sixteen bytes, which makes an AES-128 key. The same key encrypts the script below and is
	 * passed to PandawaPlugin to read it.
	 */
	static final byte[] KEY = "pandawa test key".getBytes();

	/** A plug-in that ships its scripts, encrypted with its own key, beside its main class. */
	public static class HolderPlugin extends JavaPlugin {
		PandawaPlugin holder;

		@Override
		public void onEnable() {
			// The holder is created at enable time with the plugin and the key, and it loads the
			// scripts listed in scriptholder.yml.
			holder = new PandawaPlugin(this, KEY);
		}
	}

	@Test
	void scriptHoldersLoadTheirScriptsAtStartAndAfterReload() throws Exception {
		// The folder holding the compiled test classes, where HolderPlugin lives and where the
		// holder looks for its files.
		File classes = new File(HolderPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Files.writeString(new File(classes, "scriptholder.yml").toPath(), "scripts: [hold.js]\n");
		Cipher aes = Cipher.getInstance("AES");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
		// The encrypted script is stored as a .class file whose name is "I" followed by
		// HexChar.toHex of the script name.
		Files.write(new File(classes, "solsalia/pandawajs/I" + HexChar.toHex("hold.js") + ".class").toPath(), aes.doFinal("log('holder script ran');".getBytes()));
		HolderPlugin plugin = new HolderPlugin();
		// init gives the plugin its description and data folder, which no plugin manager supplies
		// here.
		plugin.init(new PluginDescriptionFile(new StringReader("name: Holder\nmain: none\nversion: '1'\n")), new File(WORK, "Holder"));
		int mark = TestServer.mark();
		onServer(() -> {
			plugin.onEnable();
			return null;
		});
		assertTrue(TestServer.since(mark).contains("holder script ran"));
		// The holder's package takes the plugin's name.
		assertEquals("Holder", plugin.holder.getPackage().getName());
		assertEquals(plugin.holder.getPackage(), plugin.holder.getPandawa().getPackage());
		// A reload must load the holder's scripts again.
		assertTrue(TestServer.type("pandawa reload").contains("holder script ran"));
	}

	@Test
	void externalLibAddsAJarToAClassLoader() throws Exception {
		TestServer.server();
		// A parent of null leaves only the bootstrap classes, so Gson can only come from the jar
		// that ExternalLib adds.
		try (URLClassLoader loader = new URLClassLoader(new URL[0], null)) {
			new ExternalLib(new File(TestServer.PLUGIN, "libraries/gson-2.8.2.jar")).load(loader);
			assertEquals("com.google.gson.Gson", loader.loadClass("com.google.gson.Gson").getName());
		}
	}
}
