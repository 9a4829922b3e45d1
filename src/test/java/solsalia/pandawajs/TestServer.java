package solsalia.pandawajs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.mozilla.javascript.Context;
import org.yaml.snakeyaml.Yaml;

/**
 * The stand-in server with PandawaJS from the class path, started once a JVM (the API instance and
 * Rhino's global factory can be set only once). Tests type console lines and read what it printed.
 */
final class TestServer {
	static final File FOLDER = new File("target/test-server");
	static final File PLUGIN = new File(FOLDER, "plugins/PandawaJS");
	static final File SCRIPTS = new File(PLUGIN, "scripts");
	/**
	 * Everything printed since the first start; it is never cleared, so a mark is a byte offset
	 * into it.
	 */
	private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
	private static CraftServer server;
	static String startOutput;

	/**
	 * Synchronized so tests on several threads start only one server; the folder is wiped first so
	 * the plug-in lays it out afresh.
	 */
	static synchronized CraftServer server() throws Exception {
		if (server == null) {
			delete(FOLDER);
			PrintStream console = System.out;
			// Copies each byte to the real console and to OUT; OUT is locked because the server
			// thread writes while tests read.
			System.setOut(new PrintStream(new OutputStream() {
				@Override
				public void write(int b) {
					console.write(b);
					synchronized (OUT) {
						OUT.write(b);
					}
				}
			}, true));
			server = new CraftServer(FOLDER);
			server.load(TestServer.class.getClassLoader());
			server.start();
			// Scripts load on the server thread after start() returns, so wait for a default
			// script's message; after ten seconds whatever was printed is kept.
			startOutput = await(0, "Script 'default/SimpleJoinLeaveMessage' has been loaded.");
		}
		return server;
	}

	static int mark() {
		synchronized (OUT) {
			return OUT.size();
		}
	}

	static String since(int mark) {
		synchronized (OUT) {
			return OUT.toString().substring(mark);
		}
	}

	/** Types the lines at the console and returns what the server printed while it ran them. */
	static String type(String... lines) throws Exception {
		int mark = mark();
		// Once stopped, the server thread takes no jobs, so nothing is sent and only the output
		// since the mark is returned.
		for (String line : server().isRunning() ? lines : new String[0]) {
			server.console(line).get(20, TimeUnit.SECONDS);
		}
		return since(mark);
	}

	/** Waits up to ten seconds for the text to be printed after the mark; returns the output since. */
	static String await(int mark, String text) throws InterruptedException {
		// 200 polls of 50 ms make the ten seconds.
		for (int i = 0; i < 200 && !since(mark).contains(text); i++) {
			Thread.sleep(50);
		}
		return since(mark);
	}

	/** Puts the script into the default folder, reloads, takes it out again; returns the output. */
	static String run(String script) throws Exception {
		server();
		File file = new File(SCRIPTS, "test.js");
		Files.writeString(file.toPath(), script);
		try {
			return type("pandawa reload");
		} finally {
			// In finally, so test.js never stays behind for a later reload.
			file.delete();
		}
	}

	/** Runs the code on the server thread, as the plug-in's code runs. */
	static <T> T onServer(Callable<T> code) throws Exception {
		server();
		return Bukkit.getScheduler().callSyncMethod(null, code).get(20, TimeUnit.SECONDS);
	}

	/** Runs the class's main in a JVM of its own, in the folder, on the tests' class path; returns what it printed. */
	static String java(File folder, Class<?> main) throws Exception {
		StringBuilder classpath = new StringBuilder();
		for (Class<?> type : new Class<?>[] { TestServer.class, Util.class, Context.class, Bukkit.class, Yaml.class }) {
			classpath.append(new File(type.getProtectionDomain().getCodeSource().getLocation().toURI())).append(File.pathSeparator);
		}
		Process java = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", classpath.toString(), main.getName())
				.directory(folder).redirectErrorStream(true).start();
		assertTrue(java.waitFor(60, TimeUnit.SECONDS));
		return new String(java.getInputStream().readAllBytes());
	}

	static void delete(File file) throws IOException {
		if (file.exists()) {
			try (Stream<java.nio.file.Path> paths = Files.walk(file.toPath())) {
				// Reverse order deletes entries before the folders holding them, so each folder is
				// empty when it is deleted.
				paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
			}
		}
	}
}
