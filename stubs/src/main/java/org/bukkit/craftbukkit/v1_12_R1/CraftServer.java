// Stand-in for the Bukkit server (not the real one): one server thread that enables plug-ins, runs typed
// console lines, fires events and ticks the scheduler. Only what PandawaJS, its default scripts and tests need.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class CraftServer implements Server {
	/** Read by PandawaJS through reflection under this name. */
	private final CommandMap commandMap = new CommandMap();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final World world = new World("world");
	private final List<Player> players = new CopyOnWriteArrayList<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final BlockingQueue<Runnable> jobs = new LinkedBlockingQueue<>();
	private final File folder;
	private volatile boolean running = true;
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) { System.out.println(ChatColor.stripColor(message)); }

		@Override
		public String getName() { return "CONSOLE"; }

		@Override
		public boolean hasPermission(String permission) { return true; }
	};

	public CraftServer(File folder) {
		this.folder = folder;
		Bukkit.setServer(this);
	}

	/** java --add-opens java.base/java.net=ALL-UNNAMED -jar bukkit-standin.jar plugin.jar... (in the server folder) */
	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer(new File("."));
		ClassLoader parent = CraftServer.class.getClassLoader();
		for (String jar : args) {
			parent = new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, parent);
			server.load(parent);
		}
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while (server.running && (line = in.readLine()) != null) {
			server.console(line).get();
		}
		if (!server.running) {
			System.exit(0);
		}
	}

	/** Reads the plug-in's plugin.yml, makes its main class and registers its commands. */
	public JavaPlugin load(ClassLoader loader) throws Exception {
		URL yml = loader instanceof URLClassLoader ? ((URLClassLoader) loader).findResource("plugin.yml") : loader.getResource("plugin.yml");
		PluginDescriptionFile description;
		try (Reader reader = new InputStreamReader(yml.openStream())) {
			description = new PluginDescriptionFile(reader);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(folder, "plugins/" + description.getName()));
		description.getCommands().forEach((name, aliases) -> {
			PluginCommand command = new PluginCommand(name, plugin) {};
			command.getAliases().addAll(aliases);
			command.setExecutor(plugin);
			commandMap.register(description.getName(), command);
		});
		pluginManager.addPlugin(plugin);
		plugins.add(plugin);
		return plugin;
	}

	/** Starts the server thread: it enables the plug-ins in order, then runs console lines and ticks. */
	public void start() {
		new Thread(this::loop, "Server thread").start();
	}

	private void loop() {
		for (JavaPlugin plugin : plugins) {
			System.out.println("[" + plugin.getName() + "] Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
			try {
				plugin.onEnable();
			} catch (Throwable t) {
				System.out.println("Error occurred while enabling " + plugin.getName() + ": " + t);
				t.printStackTrace(System.out);
			}
		}
		long next = System.currentTimeMillis() + 50;
		while (running) {
			try {
				Runnable job = jobs.poll(Math.max(0, next - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
				if (job != null) {
					job.run();
				}
			} catch (InterruptedException e) {
				return;
			}
			if (System.currentTimeMillis() >= next) {
				scheduler.tick();
				next = Math.max(next + 50, System.currentTimeMillis());
			}
		}
	}

	/** Queues a typed line for the server thread; the future is done once it ran. */
	public Future<?> console(String line) {
		FutureTask<?> job = new FutureTask<>(() -> {
			try {
				run(line.trim());
			} catch (RuntimeException e) {
				System.out.println(e.getMessage());
			}
		}, null);
		jobs.add(job);
		return job;
	}

	public boolean isRunning() { return running; }

	private void run(String line) {
		String[] w = line.split(" ", 3);
		String rest = w.length > 2 ? w[2] : "";
		switch (w[0]) {
		case "join": {
			Player p = new Player(w[1], world.getSpawnLocation());
			players.add(p);
			PlayerJoinEvent e = new PlayerJoinEvent(p, ChatColor.COLOR_CHAR + "e" + p.getName() + " joined the game");
			pluginManager.callEvent(e);
			broadcastMessage(e.getJoinMessage());
			break;
		}
		case "quit": {
			Player p = player(w[1]);
			PlayerQuitEvent e = new PlayerQuitEvent(p, ChatColor.COLOR_CHAR + "e" + p.getName() + " left the game");
			pluginManager.callEvent(e);
			broadcastMessage(e.getQuitMessage());
			p.closeInventory();
			players.remove(p);
			break;
		}
		case "chat": {
			AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(player(w[1]), rest);
			pluginManager.callEvent(e);
			if (!e.isCancelled()) {
				broadcastMessage("<" + w[1] + "> " + e.getMessage());
			}
			break;
		}
		case "as": {
			Player p = player(w[1]);
			PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(p, rest);
			pluginManager.callEvent(e);
			if (!e.isCancelled() && !commandMap.dispatch(p, e.getMessage().substring(1))) {
				p.sendMessage("Unknown command. Type \"/help\" for help.");
			}
			break;
		}
		case "click": {
			Player p = player(w[1]);
			if (p.getOpenInventory() == null) {
				throw new IllegalArgumentException(p.getName() + " has no open inventory");
			}
			pluginManager.callEvent(new InventoryClickEvent(p, p.getOpenInventory(), Integer.parseInt(rest)));
			break;
		}
		case "interact":
			pluginManager.callEvent(new PlayerInteractEvent(player(w[1])));
			break;
		case "tab":
			System.out.println("[tab] " + commandMap.tabComplete(w[1].equals("console") ? console : player(w[1]), rest));
			break;
		case "op":
			player(w[1]).setOp(true);
			System.out.println("Made " + w[1] + " a server operator");
			break;
		case "stop":
			List<JavaPlugin> reverse = new ArrayList<>(plugins);
			Collections.reverse(reverse);
			for (JavaPlugin plugin : reverse) {
				System.out.println("[" + plugin.getName() + "] Disabling " + plugin.getName());
				plugin.onDisable();
			}
			running = false;
			break;
		default:
			ServerCommandEvent e = new ServerCommandEvent(console, line);
			pluginManager.callEvent(e);
			String command = e.getCommand().startsWith("/") ? e.getCommand().substring(1) : e.getCommand();
			if (!e.isCancelled() && !commandMap.dispatch(console, command)) {
				System.out.println("Unknown command. Type \"/help\" for help.");
			}
		}
	}

	private Player player(String name) {
		Player p = getPlayerExact(name);
		if (p == null) {
			throw new IllegalArgumentException("No player " + name + " is online");
		}
		return p;
	}

	@Override
	public String getName() { return "CraftBukkit"; }

	@Override
	public String getVersion() { return "stand-in (MC: 1.12.2)"; }

	@Override
	public CommandSender getConsoleSender() { return console; }

	/**
	 * Compares names case-sensitively; Bukkit's getPlayerExact ignores case.
	 */
	@Override
	public Player getPlayerExact(String name) {
		return players.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() { return Collections.unmodifiableList(players); }

	@Override
	public BukkitScheduler getScheduler() { return scheduler; }

	@Override
	public PluginManager getPluginManager() { return pluginManager; }

	@Override
	public List<World> getWorlds() { return List.of(world); }

	/**
	 * Matches the one world's name case-sensitively; CraftBukkit lowercases the name, so any case
	 * finds its world.
	 */
	@Override
	public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

	/**
	 * Prints the text and returns the count of online players; Bukkit sends it only to subscribers
	 * holding the user broadcast permission and counts those.
	 */
	@Override
	public int broadcastMessage(String message) {
		if (message != null) {
			System.out.println(ChatColor.stripColor(message));
		}
		return players.size();
	}
}
