// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	String getName();
	String getVersion();
	CommandSender getConsoleSender();
	Player getPlayerExact(String name);
	Collection<? extends Player> getOnlinePlayers();
	BukkitScheduler getScheduler();
	PluginManager getPluginManager();
	List<World> getWorlds();
	World getWorld(String name);
	int broadcastMessage(String message);
}
