package solsalia.pandawajs.api;

public interface PandawaScript {

	String getName();

	PandawaPackage getPackage();

	/**
	 * Like transferObject, but the property is read-only to the script.
	 */
	void transferConstantObject(String name, Object value);

	void transferObject(String name, Object value);

}
