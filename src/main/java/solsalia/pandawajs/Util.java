/*
 * Static helpers shared by the plugin: prefixed and coloured console logging, error reports
 * filtered to the plugin's own stack frames, reflective access to the server's command map for
 * unregistering labels, and running callables on the main thread. The bukkit flag, fixed when the
 * class loads, chooses between the Bukkit console and stdout. Without a server, sync falls back to
 * the cached thread pool, so the code also runs standalone as main does.
 */
package solsalia.pandawajs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.lang.model.SourceVersion;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;

import solsalia.pandawajs.api.Pandawa;
import solsalia.pandawajs.api.PandawaAPI;
import solsalia.pandawajs.impl.PandawaAPIImpl;
import solsalia.pandawajs.library.FileStreamer;

public class Util {

	public static String version = "!!UNKNOWN_VERSION!!";
	/**
	 * A cached pool creates threads on demand and reuses idle ones; sync uses it only when no
	 * server exists.
	 */
	public static final ExecutorService async = Executors.newCachedThreadPool();

	public static void debug(Object... args) {
		// Index 0 is getStackTrace and index 1 is debug, so index 2 is the caller of debug.
		StackTraceElement st = Thread.currentThread().getStackTrace()[2];
		String dts = Arrays.deepToString(args);
		// Strips the outer brackets, for example "[a, 1]" becomes "a, 1".
		dts = dts.substring(1, dts.length() - 1);
		System.out.println(
				st.getClassName() + " " + st.getMethodName() + "(" + dts + ") [" + st.getLineNumber() + "]");
	}

	/**
	 * Both are filled lazily by getCommandMap and then reused; a failed lookup leaves map null, so
	 * the next call tries again.
	 */
	private static CommandMap map;
	private static Map<String, Command> cmds;

	public static CommandMap getCommandMap() {
		if (map == null) {
			try {
				// getDeclaredField looks only at the server's concrete class, not its
				// superclasses.
				Field commandMapField = Bukkit.getServer().getClass().getDeclaredField("commandMap");
				commandMapField.setAccessible(true);
				map = (CommandMap) commandMapField.get(Bukkit.getServer());
				try {
					Field f = map.getClass().getDeclaredField("knownCommands");
					f.setAccessible(true);
					cmds = (Map<String, Command>) f.get(map);
				} catch (Throwable t) {
					// Fallback when the field is absent: the public getter returns the same
					// label-to-command map.
					Method m = map.getClass().getMethod("getKnownCommands");
					cmds = (Map<String, Command>) m.invoke(map);
				}
			} catch (Exception exception) {
				Util.error("Failed to initialize CommandMap", exception);
			}
		}
		return map;
	}

	public static void removeCommand(String label) {
		if (cmds == null) {
			getCommandMap();
		}
		// Removes only this exact key; other labels or aliases that point to the same command stay
		// registered.
		cmds.remove(label);
	}

	/**
	 * Runs outside a server: it initializes the API implementation without a plugin, then reads
	 * and queues one bundle from a fixed folder.
	 */
	public static void main(String[] args) throws Throwable {
		new PandawaAPIImpl(null).initialize();
		Pandawa pandawa = PandawaAPI.getInstance().readPandawa(new File("C:/SuperPandawa"));
		pandawa.queueLoad();
	}

	public static String color(String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}

	public static void debugCaller() {
		// Index 3 skips getStackTrace, debugCaller and its direct caller, and reports who called
		// that caller.
		StackTraceElement c = Thread.currentThread().getStackTrace()[3];
		log(c.getClassName() + " " + c.getMethodName() + " [" + c.getLineNumber() + "]");
	}

	public static void error(String msg, Throwable t) {
		Util.log("---------------------/ ERROR \\---------------------");
		Util.log(" \"" + msg + "\"");
		printError(t);
		Util.log("---------------------------------------------------");
	}

	public static boolean EXTERNAL_STACK = false;

	public static void printError(Throwable t) {
		if (t == null) {
			return;
		}
		Util.log(" ");
		Util.log(" * " + t.getClass().getName());
		Util.log("   - " + t.getMessage());
		for (StackTraceElement e : t.getStackTrace()) {
			String cn = e.getClassName();
			// Only frames whose class name starts with "solsalia.pandawajs" are printed unless
			// EXTERNAL_STACK is set; causes are then printed recursively.
			if (cn.startsWith("solsalia.pandawajs") || EXTERNAL_STACK) {
				Util.log("    + " + e);
			}
		}
		// Recurses down the cause chain and stops at the first null cause.
		printError(t.getCause());
	}

	/**
	 * Evaluated once when the class loads; if Util loads before a server exists, every later log
	 * goes to stdout.
	 */
	static boolean bukkit = Bukkit.getServer() != null;

	public static void log(Object msg) {
		if (bukkit) {
			Bukkit.getConsoleSender().sendMessage(Util.color("&8[&6Pandawa&8] &f") + msg);
		} else {
			System.out.println("[Pandawa] " + msg);
		}
	}

	public static boolean isValidName(String className) {
		// True only for dotted names whose segments are identifiers and not keywords: "a.b.C"
		// passes, "a.class" fails.
		return SourceVersion.isName(className);
	}

	public static FileStreamer getScriptFile(String packageName, String name) {
		// A null or empty name points at the package folder itself rather than a file inside it.
		if (name == null || name.isEmpty()) {
			return new FileStreamer(PandawaJS.instance.getDataFolder(), "configurations/" + packageName);
		}
		return new FileStreamer(PandawaJS.instance.getDataFolder(), "configurations/" + packageName + "/" + name);
	}

	public static <T> Future<T> sync(Callable<T> c) {
		if (Bukkit.getServer() == null) {
			return async.submit(c);
		}
		// callSyncMethod queues the callable for the main server thread; the Future completes once
		// that tick runs it.
		return Bukkit.getScheduler().callSyncMethod(PandawaJS.instance, c);
	}

	public static String getBaseName(String fileName) {
		// "a.b.js" gives "a.b"; a name with no dot is returned unchanged.
		int index = fileName.lastIndexOf('.');
		if (index == -1) {
			return fileName;
		} else {
			return fileName.substring(0, index);
		}
	}

	public static String read(InputStream input) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		String res = "";
		String l;
		try (reader) {
			while ((l = reader.readLine()) != null) {
				// Every line is prefixed with "\n", so "x\ny" reads as "\nx\ny": the result has a
				// leading newline and no trailing one. An IOException returns the text read so
				// far, and the try closes the stream.
				res += "\n" + l;
			}
		} catch (IOException e) {
		}
		return res;
	}

}
