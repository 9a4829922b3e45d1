package solsalia.pandawajs.api;

public interface PandawaScript {

	String getName();

	PandawaPackage getPackage();

	/**
	 * Constant transfers presumably differ from transferObject in being non-reassignable by the
	 * script.
	 */
	void transferConstantObject(String name, Object value);

	void transferObject(String name, Object value);

}
