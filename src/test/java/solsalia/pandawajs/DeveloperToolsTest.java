/*
 * Runs the mains meant for the plug-in's developers and checks what they print. printed swaps
 * System.out for a buffer around a single run, and the Util test launches a separate Java process
 * in its own working folder.
 */
package solsalia.pandawajs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The mains for the plug-in's own developers. */
class DeveloperToolsTest {

	/**
	 * Lets a main that throws checked exceptions be passed as a lambda.
	 */
	interface Main {
		void run() throws Throwable;
	}

	static String printed(Main main) throws Throwable {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush is on, so everything written has reached the buffer when it is read.
		System.setOut(new PrintStream(buffer, true));
		try {
			main.run();
		} finally {
			// Restored in finally, so a throwing main cannot leave System.out pointing at the
			// buffer.
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	void docsGeneratorTurnsEachKindOfLineIntoMarkdown() throws Throwable {
		String docs = printed(() -> DocsGenerator.main(new String[0]));
		// One sample of each kind of Markdown line: headings, a method line, code blocks, links to
		// Spigot javadocs and to sections of the same page, and "and more from" lines.
		for (String line : new String[] { "# PandawaJS scripts\n", "## Globals\n", "### Commands\n", "`log(object)` writes to the console<br>\n",
				"```javascript\nsync(function () {\n\tlog(\"a minute has passed\");\n}, minutes(1), minutes(1));\n```\n", "```javascript\nvar hello = Commands.hello;\n",
				"See [org.bukkit.Server](https://hub.spigotmc.org/javadocs/spigot/org/bukkit/Server.html)<br>\n", "See [Globals](#globals)<br>\n",
				"and more from [org.bukkit.event.Event](https://hub.spigotmc.org/javadocs/spigot/org/bukkit/event/Event.html)<br>\n", "and more from [Simple GUI](#simple-gui)<br>\n" }) {
			assertTrue(docs.contains(line), line + " in\n" + docs);
		}
		// maic must print nothing at all.
		assertEquals("", printed(() -> DocsGenerator.maic(new String[0])));
	}

	@Test
	void hexCharPrintsItsRoundTrip() throws Throwable {
		// The whole output is compared exactly, including each line break.
		assertEquals("ExampleDev\n4578616d706c65446576\n0\n", printed(() -> HexChar.main(new String[0])));
	}

	@Test
	void utilRunsThePackageFolderWithoutAServer() throws Exception {
		// The package folder C:/SuperPandawa is created under the working folder handed to
		// TestServer.java.
		File work = new File("target/util-main").getAbsoluteFile(), folder = new File(work, "C:/SuperPandawa");
		folder.mkdirs();
		Files.writeString(new File(folder, "hello.js").toPath(), "log('hello from ' + typeof Commands);");
		String out = TestServer.java(work, Util.class);
		// typeof Commands being "object" shows the globals exist even without a server.
		assertTrue(out.contains("hello from object") && out.contains("[Pandawa] Script 'hello' has been loaded."), out);
	}
}
