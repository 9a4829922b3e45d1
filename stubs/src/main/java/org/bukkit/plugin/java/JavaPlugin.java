// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin, CommandExecutor {
	private PluginDescriptionFile description;
	private File dataFolder;

	/** Called by the server before onEnable. */
	public final void init(PluginDescriptionFile description, File dataFolder) {
		this.description = description;
		this.dataFolder = dataFolder;
	}

	@Override
	public String getName() { return description.getName(); }

	@Override
	public File getDataFolder() { return dataFolder; }

	@Override
	public PluginDescriptionFile getDescription() { return description; }

	/** A resource of this plug-in's own jar (not of the plug-ins before it), or null. */
	public InputStream getResource(String name) {
		ClassLoader loader = getClass().getClassLoader();
		URL url = loader instanceof URLClassLoader ? ((URLClassLoader) loader).findResource(name) : null;
		try {
			return url != null ? url.openStream() : loader.getResourceAsStream(name);
		} catch (IOException e) {
			return null;
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
