/*
 * Bukkit plugin entry point that prepares data folders, adds library jars to its class loader and
 * starts the script API. The bundled example scripts and library jars are copied out of the plugin
 * jar when their folders do not exist yet. reloadConfig unloads the API and clears listeners,
 * RequestBuilder.REQUESTS and script commands. It then registers the listeners again,
 * reinitializes the API and queues each script holder for loading. It runs on enable and on the
 * reload command. onDisable unloads the API and closes every online player's inventory.
 */
package solsalia.pandawajs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

import solsalia.pandawajs.api.PandawaAPI;
import solsalia.pandawajs.api.ScriptHolder;
import solsalia.pandawajs.impl.PandawaAPIImpl;
import solsalia.pandawajs.library.RequestBuilder;

public class PandawaJS extends JavaPlugin {
	
	/**
	 * Set first in onEnable; getInstance returns null before that.
	 */
	protected static PandawaJS instance;
	
	public static PandawaJS getInstance() {
		return instance;
	}

	private static final String[] files = new String[] { "SimpleCoinsSystem.js", "SimpleMessagingService.js", "SimpleBroadcaster.js", "SimpleSystemInformation.js", "SimpleGUI.js", "SimpleJoinLeaveMessage.js", "SimpleEntitySpawner.js" };
	private static final String[] libs = new String[] { "commons-io-2.5.jar", "commons-lang3-3.0.jar", "gson-2.8.2.jar", "jsoup-1.11.3.jar" };

	@Override
	public void onEnable() {
		instance = this;
		File def = new File(getDataFolder(), "scripts");
		// Examples are copied only when the scripts folder is missing, so edited or deleted
		// scripts are not restored on later starts.
		if (!def.exists()) {
			def.mkdirs();
			for (String f : files) {
				String in = Util.read(getResource(f));
				try (FileOutputStream fos = new FileOutputStream(new File(def, f))) {
					fos.write(in.getBytes());
				} catch (Throwable t) {
					Util.log("Failed to save resource " + f);
					t.printStackTrace();
				}
			}
		}
		def = new File(getDataFolder(), "libraries");
		if (!def.exists()) {
			def.mkdirs();
			for (String f : libs) {
				try (InputStream in = getResource(f)) {
					// Files.copy fails if the target exists, which a freshly created folder rules
					// out.
					Files.copy(in, new File(def, f).toPath());
				} catch (IOException e) {
					Util.log("Failed to save resource " + f);
					e.printStackTrace();
				}
			}
		}
		// def now names the libraries folder, so every jar there, bundled or added by hand, is
		// loaded on each enable.
		File[] list = def.listFiles();
		if (list != null) {
			for (File f : list) {
				if (f.getName().endsWith(".jar")) {
					try {
						ExternalLib lib = new ExternalLib(f);
						lib.load(this);
						Util.log("Library loaded: " + f.getName());
					} catch (Throwable t) {
						Util.log("Failed to load library " + f.getName());
						t.printStackTrace();
					}
				}
			}
		}
		// What follows "org.bukkit.craftbukkit."; empty on server builds without a version suffix.
		String version = Bukkit.getServer().getClass().getPackage().getName();
		// Math.min keeps substring in range when the package name is 23 characters or shorter.
		version = version.substring(Math.min(23, version.length()));
		Util.version = version;
		new PandawaAPIImpl(this);
		reloadConfig();
	}

	@Override
	public void onDisable() {
		((PandawaAPIImpl) PandawaAPI.getInstance()).unload();
		for (Player p : Bukkit.getOnlinePlayers()) {
			p.closeInventory();
		}
	}

	public void reloadConfig() {
		((PandawaAPIImpl) PandawaAPI.getInstance()).unload();
		// Removes all listeners of this plugin before registering them again, so a reload does not
		// register them twice.
		HandlerList.unregisterAll(this);
		RequestBuilder.REQUESTS.clear();
		// Commands that scripts registered during the previous load are dropped here.
		DefaultImplScript.commands.clear();
		registerListeners();
		File scripts = new File(getDataFolder(), "scripts");
		File configurations = new File(getDataFolder(), "configurations");
		if (!scripts.exists()) {
			scripts.mkdirs();
		}
		if (!configurations.exists()) {
			configurations.mkdirs();
		}
		((PandawaAPIImpl) PandawaAPI.getInstance()).initialize();
		for (ScriptHolder h : ((PandawaAPIImpl) PandawaAPI.getInstance()).getScriptHolders()) {
			try {
				// A holder that fails with IOException is logged and skipped, so the remaining
				// holders still load.
				PandawaAPI.getInstance().loadPandawa(h).queueLoad();
			} catch (IOException e) {
				Util.error("Failed to load script holder '" + h.getName() + "'", e);
			}
		}
	}
	
	public void registerListeners() {
		Bukkit.getPluginManager().registerEvents(new GUIListener(), this);
		Bukkit.getPluginManager().registerEvents(new PlayerListener(), this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {
		// Only a first argument of "reload", in any case, triggers a reload; anything else, or no
		// argument, prints the version and usage.
		if (args.length > 0) {
			if (args[0].equalsIgnoreCase("reload")) {
				try {
					reloadConfig();
					sender.sendMessage(Util.color("&8[&6Pandawa&8] &7PandawaJS has been reloaded!"));
				} catch (Throwable t) {
					// A failed reload is reported to the console and the sender, and the command
					// still counts as handled.
					Util.error("Failed to reload the plugin", t);
					sender.sendMessage(Util.color("&8[&cPandawa&8] &7Failed to reload the plugin. Please check your console!"));
				}
				return true;
			}
		}
		sender.sendMessage(Util.color("&8[&6Pandawa&8] &7PandawaJS v" + getDescription().getVersion() + " by ExampleDev. Usage: /" + lbl + " <reload>"));
		return true;
	}

}
