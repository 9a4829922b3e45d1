/*
 * Abstract base for Rhino Scriptable objects that keeps the prototype and parent scope in plain
 * fields and reports the runtime class's simple name as the JavaScript class name; subclasses
 * supply property access.
 */
package solsalia.pandawajs;

import org.mozilla.javascript.Scriptable;

public abstract class BaseScriptable implements Scriptable {
	private Scriptable prototype;
	private Scriptable parentScope;
	@Override
	public String getClassName() {
		return getClass().getSimpleName();
	}
	@Override
	public Scriptable getPrototype() {
		return prototype;
	}
	@Override
	public void setPrototype(Scriptable prototype) {
		this.prototype = prototype;
	}
	@Override
	public Scriptable getParentScope() {
		return parentScope;
	}
	@Override
	public void setParentScope(Scriptable parent) {
		this.parentScope = parent;
	}
}
