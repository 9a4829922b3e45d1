/*
 * Checks the plug-in's start-up and its /pandawa command against the shared test server.
 * TestServer.server() starts that server once per JVM and keeps it, so every test here, via
 * server() or type(), works on the same running instance and reads what it printed.
 * assertAllLoaded is the shared check, used after start and after a reload. One test instead
 * starts a separate JVM in its own folder.
 */
package solsalia.pandawajs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static solsalia.pandawajs.TestServer.PLUGIN;
import static solsalia.pandawajs.TestServer.SCRIPTS;
import static solsalia.pandawajs.TestServer.type;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

/** The start, /pandawa and /pandawa reload. */
@Order(1)
class StartTest {
	static final String[] DEFAULTS = { "SimpleCoinsSystem", "SimpleMessagingService", "SimpleBroadcaster", "SimpleSystemInformation", "SimpleGUI", "SimpleJoinLeaveMessage", "SimpleEntitySpawner" };

	/**
	 * Looks for each default's exact load line; a failure names the missing script and shows the
	 * whole output.
	 */
	static void assertAllLoaded(String out) {
		for (String name : DEFAULTS) {
			assertTrue(out.contains("Script 'default/" + name + "' has been loaded."), name + " in\n" + out);
		}
	}

	@Test
	void firstStartLaysOutTheFoldersAndLoadsTheDefaultScripts() throws Exception {
		TestServer.server();
		String out = TestServer.startOutput;
		for (String lib : new String[] { "commons-io-2.5.jar", "commons-lang3-3.0.jar", "gson-2.8.2.jar", "jsoup-1.11.3.jar" }) {
			assertTrue(out.contains("Library loaded: " + lib), out);
			assertTrue(new File(PLUGIN, "libraries/" + lib).isFile());
		}
		// (?s) lets .* cross line breaks, so the line may sit anywhere in the output; [1-9]\d*
		// needs a count of at least 1, so "Loaded 0 classes" fails and "Loaded 12 classes" passes.
		assertTrue(out.matches("(?s).*Loaded [1-9]\\d* classes to storage.*"), out);
		assertAllLoaded(out);
		assertTrue(new File(PLUGIN, "configurations").isDirectory());
		// File.list() has no defined order, so the names are sorted before being compared with the
		// alphabetical list.
		String[] scripts = SCRIPTS.list();
		Arrays.sort(scripts);
		assertEquals(Arrays.asList("SimpleBroadcaster.js", "SimpleCoinsSystem.js", "SimpleEntitySpawner.js", "SimpleGUI.js", "SimpleJoinLeaveMessage.js", "SimpleMessagingService.js", "SimpleSystemInformation.js"), Arrays.asList(scripts));
	}

	@Test
	void aServerBuildWithoutAVersionInItsPackageStarts() throws Exception {
		// Builds a fresh folder with empty libraries and one script that logs the Craft and NMS
		// bindings, for a server class whose package has no version part.
		File folder = new File("target/unversioned").getAbsoluteFile(), plugin = new File(folder, "plugins/PandawaJS");
		TestServer.delete(folder);
		new File(plugin, "scripts").mkdirs();
		new File(plugin, "libraries").mkdirs();
		Files.writeString(new File(plugin, "scripts/craft.js").toPath(), "log('craft ' + Craft.CraftServer + ' nms ' + NMS);");
		// java() runs that class's main in its own JVM, in this folder, and returns its combined
		// output once it exits.
		String out = TestServer.java(folder, org.bukkit.craftbukkit.CraftServer.class);
		assertTrue(out.contains("craft [JavaClass org.bukkit.craftbukkit.CraftServer] nms [JavaPackage net.minecraft.server]"), out);
	}

	@Test
	void reloadRunsTheScriptsAgainAndKeepsTheirCommands() throws Exception {
		// type() waits on each line's future, so the returned text covers the whole reload.
		String out = type("pandawa reload");
		assertTrue(out.contains("PandawaJS has been reloaded!"), out);
		assertAllLoaded(out);
		// The command still answers after the reload.
		assertTrue(type("/sysinfo").contains("Players online:"));
	}

	@Test
	void withoutReloadThePandawaCommandAnswersItsUsage() throws Exception {
		assertTrue(type("pandawa").contains("PandawaJS v1.0 by ExampleDev. Usage: /pandawa <reload>"));
		// An argument other than reload, such as "relaod", gets the usage and no reload.
		String out = type("pandawa relaod");
		assertTrue(out.contains("Usage: /pandawa <reload>") && !out.contains("reloaded"), out);
	}
}
