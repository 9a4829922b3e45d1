/*
 * Builds the script-side GUI constructor. Calling it with or without new goes through construct,
 * which turns the second argument into either an inventory type or a slot count and returns a
 * GUIScriptable wrapping a new GUIBuilder.
 */
package solsalia.pandawajs.tables;

import org.bukkit.event.inventory.InventoryType;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Wrapper;

import solsalia.pandawajs.library.GUIBuilder;

/**
 * The global GUI: new GUI(title, size) or new GUI(title, InventoryType.X), with or without new.
 */
public class GUICreatorScriptable extends BaseFunction {
	private static final long serialVersionUID = -3141229436151003925L;

	@Override
	public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// Plain calls such as GUI("Hopper", InventoryType.HOPPER) give the same result as new
		// GUI(...).
		return construct(cx, scope, args);
	}

	@Override
	public Scriptable construct(Context cx, Scriptable scope, Object[] args) {
		String title = Context.toString(args[0]);
		// Rhino passes a Java value such as InventoryType.HOPPER wrapped, so it is unwrapped
		// before the type test.
		Object type = args[1] instanceof Wrapper ? ((Wrapper) args[1]).unwrap() : args[1];
		GUIBuilder builder = type instanceof InventoryType ? new GUIBuilder(title, (InventoryType) type)
				: new GUIBuilder(title, (int) Context.toNumber(type));
		return new GUIScriptable(scope, builder);
	}
}
