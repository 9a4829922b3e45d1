// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

/** Values by dotted path; a nested map is a section. */
public class ConfigurationSection {
	protected final Map<String, Object> map = new LinkedHashMap<>();

	public Object get(String path) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			return map.get(path);
		}
		Object child = map.get(path.substring(0, dot));
		return child instanceof ConfigurationSection ? ((ConfigurationSection) child).get(path.substring(dot + 1)) : null;
	}

	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot >= 0) {
			String head = path.substring(0, dot);
			Object child = map.get(head);
			if (!(child instanceof ConfigurationSection)) {
				if (value == null) {
					return;
				}
				map.put(head, child = new ConfigurationSection());
			}
			((ConfigurationSection) child).set(path.substring(dot + 1), value);
		} else if (value == null) {
			map.remove(path);
		} else {
			// Maps become sections and CharSequences become String here; Bukkit's set stores the
			// value unchanged, so a map stays a map.
			map.put(path, plain(value));
		}
	}

	/** Script strings, maps and lists become plain Java values that YAML can write. */
	private static Object plain(Object value) {
		if (value instanceof CharSequence) {
			return value.toString();
		}
		if (value instanceof Map && !(value instanceof ConfigurationSection)) {
			ConfigurationSection section = new ConfigurationSection();
			((Map<?, ?>) value).forEach((k, v) -> section.set(String.valueOf(k), v));
			return section;
		}
		if (value instanceof List) {
			List<Object> list = new ArrayList<>();
			((List<?>) value).forEach(v -> list.add(plain(v)));
			return list;
		}
		return value;
	}

	public boolean isSet(String path) { return get(path) != null; }

	public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		map.forEach((key, value) -> {
			keys.add(key);
			if (deep && value instanceof ConfigurationSection) {
				((ConfigurationSection) value).getKeys(true).forEach(k -> keys.add(key + "." + k));
			}
		});
		return keys;
	}

	public String getString(String path) {
		Object value = get(path);
		// A section gives null here; Bukkit returns its toString.
		return value == null || value instanceof ConfigurationSection ? null : value.toString();
	}

	public int getInt(String path) { return (int) getDouble(path); }

	public long getLong(String path) { return (long) getDouble(path); }

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		// Turns every element into text; Bukkit keeps only strings, booleans, characters and
		// numbers.
		if (get(path) instanceof List) {
			((List<?>) get(path)).forEach(v -> list.add(String.valueOf(v)));
		}
		return list;
	}

	public ItemStack getItemStack(String path) {
		Object value = get(path);
		return value instanceof ItemStack ? (ItemStack) value : null;
	}

	protected Map<String, Object> toMap() {
		Map<String, Object> out = new LinkedHashMap<>();
		map.forEach((k, v) -> out.put(k, v instanceof ConfigurationSection ? ((ConfigurationSection) v).toMap() : v));
		return out;
	}
}
