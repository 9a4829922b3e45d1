/*
 * Presents a YamlConfiguration as a script object whose properties are config keys. A leaf value
 * comes back directly, while a section or a missing key comes back as a JsonPathConfiguration that
 * keeps the path for deeper access. Writes and deletes go straight to the configuration.
 * Converting the object to a primitive or a string gives the YAML text.
 */
package solsalia.pandawajs.tables;

import java.util.ArrayList;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

import solsalia.pandawajs.BaseScriptable;
import org.mozilla.javascript.Scriptable;

public class JsonConfiguration extends BaseScriptable {

	protected YamlConfiguration conf;
	
	public JsonConfiguration(YamlConfiguration yml) {
		conf = yml;
	}
	
	public Object get(String key) {
		return conf.get(key);
	}
	
	public ConfigurationSection getSection(String key) {
		return conf.getConfigurationSection(key);
	}
	
	public boolean isSection(String key) {
		return conf.isConfigurationSection(key);
	}
	
	public boolean has(String key) {
		return conf.isSet(key);
	}
	
	public void set(String key, Object value) {
		conf.set(key, value);
	}

	@Override
	public Object get(String name, Scriptable start) {
		if ("__iterator__".equals(name)) {
			// for-in yields one path object for each top-level key.
			ArrayList<JsonPathConfiguration> children = new ArrayList<>();
			for (String key : conf.getKeys(false)) {
				children.add(new JsonPathConfiguration(this, key));
			}
			return IteratorSupply.hook(children);
		}
		// A set key that is not a section returns its value. A section or an unset key gives a
		// path object, so a.b.c works even before any of it exists.
		if (!isSection(name) && has(name)) {
			return get(name);
		}
		return new JsonPathConfiguration(this, name);
	}

	@Override
	public Object get(int index, Scriptable start) {
		// Indexes are used as string keys, so index 0 reads the key "0".
		String key = String.valueOf(index);
		if (!isSection(key) && has(key)) {
			return get(key);
		}
		return new JsonPathConfiguration(this, key);
	}

	@Override
	public boolean has(String name, Scriptable start) {
		return true;
	}

	@Override
	public boolean has(int index, Scriptable start) {
		return true;
	}

	@Override
	public void put(String name, Scriptable start, Object value) {
		set(name, value);
	}

	@Override
	public void put(int index, Scriptable start, Object value) {
		set(String.valueOf(index), value);
	}

	@Override
	public void delete(String name) {
		set(name, null);
	}

	@Override
	public void delete(int index) {
		set(String.valueOf(index), null);
	}

	@Override
	public Object[] getIds() {
		return null;
	}

	@Override
	public Object getDefaultValue(Class<?> hint) {
		return conf.saveToString();
	}
	
	@Override
	public String toString() {
		return conf.saveToString();
	}

	@Override
	public boolean hasInstance(Scriptable instance) {
		return false;
	}

}
