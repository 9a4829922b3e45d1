// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	public static Server getServer() { return server; }
	/**
	 * Replaces any earlier server here; Bukkit's own setServer throws when a server is already
	 * set.
	 */
	public static void setServer(Server s) { server = s; }
	public static CommandSender getConsoleSender() { return server.getConsoleSender(); }
	public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }
	public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
	public static BukkitScheduler getScheduler() { return server.getScheduler(); }
	public static PluginManager getPluginManager() { return server.getPluginManager(); }
	public static List<World> getWorlds() { return server.getWorlds(); }
	public static World getWorld(String name) { return server.getWorld(name); }
	public static int broadcastMessage(String message) { return server.broadcastMessage(message); }
	public static Inventory createInventory(InventoryHolder holder, int size, String title) { return new Inventory(holder, size, title); }
	public static Inventory createInventory(InventoryHolder holder, InventoryType type, String title) { return new Inventory(holder, type.getDefaultSize(), title); }
}
