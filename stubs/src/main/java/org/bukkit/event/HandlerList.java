// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class HandlerList {
	public static void unregisterAll(Plugin plugin) {
		Bukkit.getPluginManager().unregister(r -> r.plugin == plugin);
	}

	public static void unregisterAll(Listener listener) {
		Bukkit.getPluginManager().unregister(r -> r.listener == listener);
	}
}
