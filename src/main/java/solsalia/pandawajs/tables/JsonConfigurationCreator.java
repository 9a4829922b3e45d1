/*
 * Builds the script-side Yaml constructor, which gives an empty configuration whether or not new
 * is used.
 */
package solsalia.pandawajs.tables;

import org.bukkit.configuration.file.YamlConfiguration;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * The global Yaml: new Yaml() or Yaml() gives an empty configuration.
 */
public class JsonConfigurationCreator extends BaseFunction {
	private static final long serialVersionUID = 6000473718350962270L;

	@Override
	public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// Lets Yaml() without new behave exactly like new Yaml().
		return construct(cx, scope, args);
	}

	@Override
	public Scriptable construct(Context cx, Scriptable scope, Object[] args) {
		// Arguments are ignored, and each call wraps its own new YamlConfiguration.
		return new JsonConfiguration(new YamlConfiguration());
	}
}
