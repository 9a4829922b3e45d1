// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit.plugin;

import java.io.Reader;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/** plugin.yml: name, main, version and the commands with their aliases. */
public class PluginDescriptionFile {
	private final YamlConfiguration yml;

	public PluginDescriptionFile(Reader reader) {
		yml = YamlConfiguration.loadConfiguration(reader);
	}

	public String getName() { return yml.getString("name"); }
	public String getMain() { return yml.getString("main"); }
	public String getVersion() { return yml.getString("version"); }

	/** Command name to its aliases. */
	public Map<String, List<String>> getCommands() {
		Map<String, List<String>> commands = new java.util.LinkedHashMap<>();
		ConfigurationSection section = yml.getConfigurationSection("commands");
		if (section != null) {
			section.getKeys(false).forEach(name -> commands.put(name, section.getStringList(name + ".aliases")));
		}
		return commands;
	}
}
