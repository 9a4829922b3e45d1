// For StartTest, not part of the plug-in: a server build whose package has no version suffix, as
// newer builds have. The stand-in's server under that package name.
package org.bukkit.craftbukkit;

import java.io.File;
import java.util.Collection;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Forwards the Server methods it overrides to the wrapped v1_12_R1 server.
 */
public final class CraftServer implements Server {
	/** Read by PandawaJS through reflection under this name. */
	private final CommandMap commandMap = new CommandMap();
	private final Server server;

	private CraftServer(Server server) {
		this.server = server;
	}

	/** Enables PandawaJS from the class path in the working folder, then stops. */
	public static void main(String[] args) throws Exception {
		// The working folder "." is the server folder, so the plug-in folders are made there.
		org.bukkit.craftbukkit.v1_12_R1.CraftServer server = new org.bukkit.craftbukkit.v1_12_R1.CraftServer(new File("."));
		// Set before load and start, so Bukkit hands out this wrapper, whose package has no
		// version suffix, during them.
		Bukkit.setServer(new CraftServer(server));
		server.load(CraftServer.class.getClassLoader());
		server.start();
		// get() waits until the stop command has run before the JVM is ended.
		server.console("stop").get();
		// Ends the JVM even if threads the server started are still running.
		System.exit(0);
	}

	@Override
	public String getName() { return server.getName(); }

	@Override
	public String getVersion() { return server.getVersion(); }

	@Override
	public CommandSender getConsoleSender() { return server.getConsoleSender(); }

	@Override
	public Player getPlayerExact(String name) { return server.getPlayerExact(name); }

	@Override
	public Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

	@Override
	public BukkitScheduler getScheduler() { return server.getScheduler(); }

	@Override
	public PluginManager getPluginManager() { return server.getPluginManager(); }

	@Override
	public List<World> getWorlds() { return server.getWorlds(); }

	@Override
	public World getWorld(String name) { return server.getWorld(name); }

	@Override
	public int broadcastMessage(String message) { return server.broadcastMessage(message); }
}
