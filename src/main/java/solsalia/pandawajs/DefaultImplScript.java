/*
 * Helper object for scripts that provides logging, type checks, string conversion, config
 * creation, player lookup, color codes, command registration and task scheduling. Logging goes to
 * the Bukkit console when a server existed at construction, and to standard output otherwise.
 * Command handlers go into one static map that every instance shares, keyed by alias, and
 * PandawaJS clears that map on reload. Scheduling goes through the Bukkit scheduler under the
 * plugin instance, except the Callable form of async, which uses Util.async; delays and periods
 * are in server ticks, which the seconds to days helpers produce.
 */
package solsalia.pandawajs;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.function.BiConsumer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Wrapper;
import solsalia.pandawajs.tables.JsonConfiguration;

public final class DefaultImplScript {

	/**
	 * Maps each alias to its handler; registering the same alias again replaces the earlier
	 * handler.
	 */
	protected static final Map<String, BiConsumer<CommandSender, String[]>> commands = new ConcurrentHashMap<>();
	protected final Scriptable parent;
	private final boolean bukkit;

	public DefaultImplScript(Scriptable parent) {
		this.parent = parent;
		// Checked once here, so a server that appears later does not move log output to the
		// console.
		this.bukkit = Bukkit.getServer() != null;
	}

	public void log(Object o) {
		if (bukkit) {
			Bukkit.getConsoleSender().sendMessage(String.valueOf(o));
		} else {
			System.out.println(o);
		}
	}

	public boolean isPlayer(Object o) {
		return o instanceof Player;
	}

	public String toStringObject(Object o) {
		// A Rhino array is turned into an Object[] and deep-printed, so nested arrays show their
		// contents.
		if (o instanceof NativeArray) {
			return Arrays.deepToString(((NativeArray)o).toArray());
		}
		if (o != null && o.getClass().isArray()) {
			// Wrapped in an Object[] so primitive arrays print too; the outer brackets are cut off.
			String wrapped = Arrays.deepToString(new Object[] { o });
			return wrapped.substring(1, wrapped.length() - 1);
		}
		return String.valueOf(o);
	}

	public JsonConfiguration createConfig() {
		return new JsonConfiguration(new YamlConfiguration());
	}

	public void identify(Object obj) {
		if (obj instanceof Wrapper) {
			obj = ((Wrapper)obj).unwrap(); 
		}
		// A Rhino wrapper is unwrapped first so the Java class name is logged rather than the
		// wrapper's; null logs as "null".
		log(obj == null ? null : obj.getClass().getName());
	}
	
	public void identifyClassLoader(Object obj) {
		if (obj instanceof Wrapper) {
			obj = ((Wrapper)obj).unwrap(); 
		}
		// Core classes have the bootstrap loader, which getClassLoader gives as null.
		ClassLoader loader = obj == null ? null : obj.getClass().getClassLoader();
		log(loader == null ? null : loader.getClass().getName());
	}

	public Player player(String name) {
		return Bukkit.getPlayerExact(name);
	}

	public String color(String s) {
		// Turns '&' codes into the section-sign form Bukkit renders, e.g. "&cHi" becomes red "Hi".
		return ChatColor.translateAlternateColorCodes('&', s);
	}

	public Server getServer() {
		return Bukkit.getServer();
	}
	
	public Server $() {
		return Bukkit.getServer();
	}
	
	public Server server() {
		return Bukkit.getServer();
	}

	/**
	 * Every alias maps to the same handler, and with no aliases nothing is stored; the handler is
	 * returned so the script can keep it.
	 */
	public synchronized BiConsumer<CommandSender, String[]> registerCommand(BiConsumer<CommandSender, String[]> handler, String... aliases) {
		for (String alias : aliases) {
			commands.put(alias, handler);
		}
		return handler;
	}
	
	public <T> Future<T> async(Callable<T> call) {
		return Util.async.submit(call);
	}
	
	public BukkitTask async(Runnable r, long delay) {
		return Bukkit.getScheduler().runTaskLaterAsynchronously(PandawaJS.getInstance(), r, delay);
	}
	
	/**
	 * Uses 20 ticks per second, and each larger unit scales and calls the next smaller one, e.g.
	 * minutes(2) is seconds(120), which is 2400, and days(1) is 1728000.
	 */
	public static long seconds(long sec) {
		return sec * 20L;
	}
	
	public static long minutes(long min) {
		return seconds(min * 60L);
	}
	
	public static long hours(long hour) {
		return minutes(hour * 60L);
	}
	
	public static long days(long day) {
		return hours(day * 24L);
	}
	
	public BukkitTask sync(Runnable r, long delay) {
		return Bukkit.getScheduler().runTaskLater(PandawaJS.getInstance(), r, delay);
	}
	
	public BukkitTask async(Runnable r, long delay, long period) {
		return Bukkit.getScheduler().runTaskTimerAsynchronously(PandawaJS.getInstance(), r, delay, period);
	}
	
	public BukkitTask sync(Runnable r, long delay, long period) {
		return Bukkit.getScheduler().runTaskTimer(PandawaJS.getInstance(), r, delay, period);
	}
	
	/**
	 * Runs call on the main server thread; the returned Future completes once the scheduler has
	 * run it.
	 */
	public <T> Future<T> sync(Callable<T> call) {
		return Bukkit.getScheduler().callSyncMethod(PandawaJS.instance, call);
	}

}
