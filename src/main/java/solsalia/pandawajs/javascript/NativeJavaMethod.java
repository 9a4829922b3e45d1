package solsalia.pandawajs.javascript;

import java.lang.reflect.Method;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;

/**
 * A Java method for scripts: Rhino's method (every overload of the name) and, when instance is
 * set, that object as the receiver, so a script calls it without one.
 */
public class NativeJavaMethod extends BaseFunction {
	private static final long serialVersionUID = 2497123426434916530L;
	/**
	 * When null, the script's own this is passed through as the receiver.
	 */
	public Object instance;
	private final org.mozilla.javascript.NativeJavaMethod method;

	/**
	 * Gives the function the scope's Function prototype and parent, so scripts can use call and
	 * apply on it.
	 */
	public NativeJavaMethod(org.mozilla.javascript.NativeJavaMethod method, Scriptable scope) {
		this.method = method;
		ScriptRuntime.setFunctionProtoAndParent(this, scope);
	}

	public NativeJavaMethod(Method method, Scriptable scope) {
		// Only this one Method, under its Java name, rather than every overload of the name.
		this(new org.mozilla.javascript.NativeJavaMethod(method, method.getName()), scope);
	}

	@Override
	public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		if (instance != null) {
			// A fresh wrapper on each call; a script's this is ignored whenever instance is set.
			thisObj = new NativeJavaObject(scope, instance, instance.getClass());
		}
		return method.call(cx, scope, thisObj, args);
	}

	@Override
	public String getFunctionName() {
		// Error messages and toString then show the Java method name.
		return method.getFunctionName();
	}
}
