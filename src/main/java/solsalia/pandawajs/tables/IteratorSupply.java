package solsalia.pandawajs.tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class IteratorSupply {

	/**
	 * A null array gives an empty iterator instead of failing.
	 */
	public static Iterator<?> iterate(Object[] arr) {
		return arr == null ? new ArrayList<>().iterator() : Arrays.asList(arr).iterator();
	}

	/**
	 * The __iterator__ hook that for-in calls: Rhino's own Iterator(...) over a Java iterator or
	 * iterable. An object without a parent scope gets the scope of the running script.
	 */
	public static Callable hook(Object iterable) {
		return (cx, scope, thisObj, args) -> {
			Scriptable top = ScriptableObject.getTopLevelScope(scope != null ? scope : ScriptRuntime.getTopCallScope(cx));
			Function iterator = (Function) ScriptableObject.getProperty(top, "Iterator");
			return iterator.call(cx, top, top, new Object[] { Context.javaToJS(iterable, top) });
		};
	}

}
