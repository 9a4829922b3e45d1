package solsalia.pandawajs.javascript.debug;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * This interface is designed to receive callbacks about execution progress.
 * For arrangement of code development or analysis tools.
 *
 */

public interface DebugFrame {

    /**
     * Called on entry to a frame, with the activation scope, the this object and the call
     * arguments.
     */
    void onEnter(Context cx, Scriptable activation, Scriptable thisObj, Object[] args);

    /**
     * Called when execution moves to a new source line.
     */
    void onLineChange(Context cx, int lineNumber);

    void onExceptionThrown(Context cx, Throwable ex);

    /**
     * Called when leaving the stack frame.
     */
    void onExit(Context cx, boolean byThrow, Object resultOrException);

    /**
     * Called when a debugger statement is reached.
     */
    void onDebuggerStatement(Context cx);
}
