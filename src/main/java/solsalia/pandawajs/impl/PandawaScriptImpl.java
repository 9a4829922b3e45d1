package solsalia.pandawajs.impl;

import solsalia.pandawajs.api.PandawaPackage;
import solsalia.pandawajs.api.PandawaScript;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.TopLevel;

/**
 * Scope of one script: its prototype and parent are the owning package, so package constants
 * resolve from script code.
 */
public final class PandawaScriptImpl extends NativeObject implements PandawaScript {
	private static final long serialVersionUID = 3198592670161129367L;
	private final String n;
	private final PandawaPackageImpl x;
	protected Script dyn;
	public PandawaScriptImpl(String name, PandawaPackageImpl pack) {
		this.n = name;
		this.x = pack; 
		ScriptRuntime.setBuiltinProtoAndParent(this, pack, TopLevel.Builtins.Object);
		this.setParentScope(pack);
	}
	/**
	 * Requires dyn to be compiled first; runs with this object as the scope.
	 */
	void load() {
		dyn.exec(this.x.api.cx, this);
	}
	@Override
	public String getName() {
		return n;
	}
	@Override
	public PandawaPackage getPackage() {
		return x;
	}

	/**
	 * The property is read-only to script code.
	 */
	@Override
	public void transferConstantObject(String name, Object value) {
		ScriptableObject.putConstProperty(this, name, value);
	}

	/**
	 * The property stays writable by script code.
	 */
	@Override
	public void transferObject(String name, Object value) {
		ScriptableObject.putProperty(this, name, value);
	}
}
