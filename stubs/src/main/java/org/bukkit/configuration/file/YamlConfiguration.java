// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit.configuration.file;

import java.io.Reader;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** YAML text is read and written by SnakeYAML. */
public class YamlConfiguration extends ConfigurationSection {

	public String saveToString() {
		if (map.isEmpty()) {
			return "";
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(toMap());
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		// Malformed YAML throws here; Bukkit logs it and returns an empty configuration.
		Object loaded = new Yaml().load(reader);
		if (loaded instanceof Map) {
			((Map<?, ?>) loaded).forEach((k, v) -> config.set(String.valueOf(k), v));
		}
		return config;
	}
}
