package solsalia.pandawajs.tables;

import org.mozilla.javascript.NativeJavaPackage;
import org.mozilla.javascript.ScriptRuntime;

import solsalia.pandawajs.api.PandawaAPI;
import solsalia.pandawajs.impl.PandawaAPIImpl;

/**
 * The Java package under a prefix, e.g. Craft.CraftServer for
 * org.bukkit.craftbukkit.<version>.CraftServer; deeper names are sub-packages.
 */
@SuppressWarnings("deprecation")
public class PrefixedPackage extends NativeJavaPackage {
	private static final long serialVersionUID = -1852237946208385498L;

	public PrefixedPackage(String prefix) {
		// An empty version leaves a trailing dot, e.g. "org.bukkit.craftbukkit.", which is cut off.
		super(prefix.endsWith(".") ? prefix.substring(0, prefix.length() - 1) : prefix, PrefixedPackage.class.getClassLoader());
		// Requires the API instance to be a PandawaAPIImpl; the package hangs off its top scope so
		// scripts see normal object prototypes.
		ScriptRuntime.setObjectProtoAndParent(this, ((PandawaAPIImpl) PandawaAPI.getInstance()).getTopScope());
	}
}
