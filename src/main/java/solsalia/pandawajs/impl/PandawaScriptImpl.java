/*
 * Gives one script its own scope object, whose parent is its package object, so names the script
 * does not define resolve through the package and then the API root. PandawaPackageImpl.loadScript
 * creates it, assigns compiled and then calls load. transferConstantObject and transferObject let
 * Java code put read-only or writable values into the script's scope.
 */
package solsalia.pandawajs.impl;

import solsalia.pandawajs.api.PandawaPackage;
import solsalia.pandawajs.api.PandawaScript;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.TopLevel;

public final class PandawaScriptImpl extends NativeObject implements PandawaScript {
	private static final long serialVersionUID = 3198592670161129367L;
	private final String name;
	private final PandawaPackageImpl pack;
	protected Script compiled;
	public PandawaScriptImpl(String name, PandawaPackageImpl pack) {
		this.name = name;
		this.pack = pack;
		ScriptRuntime.setBuiltinProtoAndParent(this, pack, TopLevel.Builtins.Object);
		this.setParentScope(pack);
	}
	/**
	 * Requires compiled to be set first; runs with this object as the scope.
	 */
	void load() {
		// The script runs in the API's shared context with this object as its scope, so its
		// top-level declarations become properties of this object.
		compiled.exec(this.pack.api.cx, this);
	}
	@Override
	public String getName() {
		return name;
	}
	@Override
	public PandawaPackage getPackage() {
		return pack;
	}

	@Override
	public void transferConstantObject(String name, Object value) {
		ScriptableObject.putConstProperty(this, name, value);
	}

	@Override
	public void transferObject(String name, Object value) {
		ScriptableObject.putProperty(this, name, value);
	}
}
