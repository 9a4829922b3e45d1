/*
 * Storage addressed by string or integer keys, each call scoped to a package. By default
 * isIterator matches only the exact name "__iterator__".
 */
package solsalia.pandawajs.api;

public interface PandawaImpPackage {

	Object get(String key, PandawaPackage pack);
	
	Object get(int key, PandawaPackage pack);
	
	boolean has(String key, PandawaPackage pack);
	
	boolean has(int key, PandawaPackage pack);
	
	void put(String key, Object obj, PandawaPackage pack);
	
	void put(int key, Object obj, PandawaPackage pack);
	
	void remove(String key, PandawaPackage pack);
	
	void remove(int key, PandawaPackage pack);
	
	default boolean isIterator(String name) {
		return "__iterator__".equals(name);
	}
	
}
