/*
 * Stands for one dotted path inside a JsonConfiguration and lets scripts go deeper, read typed
 * values, or write through to the owning configuration. Each property access adds to the path: a
 * leaf value is returned as it is, and anything else gives a new path object. Names starting with
 * "as" are tried first as typed reads of the current path. for-in yields one child path for each
 * key of the section found there.
 */
package solsalia.pandawajs.tables;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

import solsalia.pandawajs.BaseScriptable;
import solsalia.pandawajs.javascript.NativeJavaMethod;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;

public class JsonPathConfiguration extends BaseScriptable {

	private String path;
	private JsonConfiguration config;
	
	/**
	 * Leaves path and config null.
	 */
	public JsonPathConfiguration() {
	}

	protected JsonPathConfiguration(JsonConfiguration conf, String path) {
		this.path = path;
		this.config = conf;
	}

	@Override
	public Object get(String name, Scriptable start) {
		if ("__iterator__".equals(name)) {
			ArrayList<JsonPathConfiguration> children = new ArrayList<>();
			ConfigurationSection section = config.getSection(path);
			if (section != null) {
				for (String key : section.getKeys(false)) {
					// Children get the full dotted path, so key "x" under path "a" becomes a path
					// object for "a.x".
					children.add(new JsonPathConfiguration(config, path + "." + key));
				}
			}
			return IteratorSupply.hook(children);
		}
		// The typed reads (asString, asInteger, ...) are the jsFunction_ methods, pinned to this path.
		if (name.startsWith("as")) {
			try {
				// The method is found by exact name, so "asInteger" finds jsFunction_asInteger and
				// is bound to this instance. A name such as "ascii" finds no method and falls
				// through to a child path.
				NativeJavaMethod read = new NativeJavaMethod(JsonPathConfiguration.class.getMethod("jsFunction_" + name),
						ScriptRuntime.getTopCallScope(Context.getCurrentContext()));
				read.instance = this;
				return read;
			} catch (NoSuchMethodException e) {
				// not a typed read, so a deeper path
			}
		}
		// With path "a" and name "b", a set key a.b that is not a section returns its value.
		// Otherwise a path object for a.b is returned.
		if (!config.isSection(path + "." + name) && config.has(path + "." + name)) {
			return config.get(path + "." + name);
		}
		return new JsonPathConfiguration(config, path + "." + name);
	}

	@Override
	public Object get(int index, Scriptable start) {
		// Indexes join the path as text, so index 2 under the path "list" reads the key list.2.
		if (!config.isSection(path + "." + index) && config.has(path + "." + index)) {
			return config.get(path + "." + index);
		}
		return new JsonPathConfiguration(config, path + "." + index);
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
		if (config != null) {
			config.set(path + "." + name, value);
		}
	}

	@Override
	public void put(int index, Scriptable start, Object value) {
		if (config != null) {
			config.set(path + "." + index, value);
		}
	}

	@Override
	public void delete(String name) {
		// Setting a key to null removes it from a Bukkit configuration.
		config.set(path + "." + name, null);
	}

	@Override
	public void delete(int index) {
		config.set(path + "." + index, null);
	}

	@Override
	public Object[] getIds() {
		return null;
	}

	@Override
	public Object getDefaultValue(Class<?> hint) {
		// String conversion reads the value at the path, so a missing key prints "null".
		return jsFunction_toString();
	}
	
	public String jsFunction_asString() {
		// The typed reads call the configuration's getters with the whole path, so missing or
		// mismatched values give that library's defaults, such as 0 or false.
		return config.conf.getString(path); 
	}
	
	public int jsFunction_asInteger() {
		return config.conf.getInt(path);
	}
	
	public double jsFunction_asDouble() {
		return config.conf.getDouble(path);
	}
	
	public long jsFunction_asLong() {
		return config.conf.getLong(path);
	}
	
	public boolean jsFunction_asBoolean() {
		return config.conf.getBoolean(path);
	}
	
	public ItemStack jsFunction_asItem() {
		return config.conf.getItemStack(path);
	}
	
	public List<String> jsFunction_asStringList() {
		return config.conf.getStringList(path);
	}
	
	public String jsFunction_toString() {
		return config.get(path) + "";
	}

	@Override
	public boolean hasInstance(Scriptable instance) {
		return false;
	}

}
