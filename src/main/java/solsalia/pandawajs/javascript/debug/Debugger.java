package solsalia.pandawajs.javascript.debug;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.debug.DebuggableScript;

/**
 * This interface is designed to provide interaction between debugger and Rhino context.
 * For arrangement of code development or analysis tools.
 *
 */

public interface Debugger {

    /** Event handler for compilation of the new top-level function/script.
     *  @param fnOrScript resulted function/script. For scripts, the name is null.
     *   Note that compilation produces many of functions, some of which are
     *   not bound to any name (like wrapping anonymouse functions, which value
     *   user assign to some variable or pass as an argument of some function)
     */
    void handleCompilationDone(Context cx, DebuggableScript fnOrScript,
                                      String source);

    /**
     * Returns the frame that receives callbacks for one run of the given function or script.
     */
    DebugFrame getFrame(Context cx, DebuggableScript fnOrScript);
}
