/*
 * Unchecked exception for plugin failures, built from a message, a cause or both; printStackTrace
 * only calls the superclass.
 */
package solsalia.pandawajs;

public class PandawaException extends RuntimeException {
	private static final long serialVersionUID = 3605880303451497091L;
	public PandawaException(String msg) {
		super(msg);
	}
	public PandawaException(Throwable t) {
		super(t);
	}
	public PandawaException(String string, Throwable e) {
		super(string, e);
	}
	@Override
	public void printStackTrace() {
		super.printStackTrace();
	}
}
