// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
	String getName();
	File getDataFolder();
	PluginDescriptionFile getDescription();
}
