/*
 * Adapts a PandawaImpPackage table into a Rhino object, forwarding each script read, write,
 * presence check and delete to the table together with its package. Iterator keys are routed
 * through IteratorSupply.hook, and written values are unwrapped first.
 */
package solsalia.pandawajs.wrapper;

import solsalia.pandawajs.api.PandawaImpPackage;
import solsalia.pandawajs.api.PandawaPackage;
import solsalia.pandawajs.impl.PandawaPackageImpl;
import solsalia.pandawajs.tables.IteratorSupply;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.TopLevel;
import org.mozilla.javascript.Wrapper;

public class ImpWrapper extends NativeObject {
	
	private static final long serialVersionUID = -8109235121495061041L;
	private PandawaImpPackage imp;
	private PandawaPackage pack;

	public ImpWrapper(PandawaImpPackage imp, PandawaPackageImpl pack) {
		this.imp = imp;
		this.pack = pack;
		// Links the object to the standard Object prototype and uses the package as its parent
		// scope.
		ScriptRuntime.setBuiltinProtoAndParent(this, pack, TopLevel.Builtins.Object);
	}

	@Override
	public Object get(String name, Scriptable start) {
		Object result = imp.get(name, pack);
		// The start object is ignored, so the table alone decides every value.
		return imp.isIterator(name) ? IteratorSupply.hook(result) : result;
	}
	
	@Override
	public Object get(int index,Scriptable start) {
		return imp.get(index, pack);
	}

	@Override
	public boolean has(String name,Scriptable start) {
		return imp.has(name,pack);
	}
	
	@Override
	public boolean has(int index,Scriptable start) {
		return imp.has(index,pack);
	}
	
	@Override
	public void put(String name,Scriptable start,Object value) {
		// A script value wrapping a Java object is unwrapped, so the table receives the Java
		// object itself.
		if (value instanceof Wrapper) {
			value = ((Wrapper) value).unwrap();
		}
		imp.put(name, value, pack);
	}
	
	@Override
	public void put(int index,Scriptable start, Object value) {
		if (value instanceof Wrapper) {
			value = ((Wrapper) value).unwrap();
		}
		imp.put(index, value, pack);
	}
	
	@Override
	public void delete(String name) {
		imp.remove(name, pack);
	}
	
	@Override
	public void delete(int index) {
		imp.remove(index, pack);
	}

	@Override
	public Object[] getIds() {
		return null;
	}

	@Override
	public Object getDefaultValue(Class<?> hint) {
		// Every hint gives the same string, e.g. "[PandawaImplementation
		// solsalia.pandawajs.tables.Worlds]" for a Worlds table.
		return "[PandawaImplementation " + imp.getClass().getName() + "]";
	}

	@Override
	public boolean hasInstance(Scriptable instance) {
		return false;
	}
	
}
