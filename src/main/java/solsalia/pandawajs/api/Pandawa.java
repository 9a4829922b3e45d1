/*
 * Exposes a class loader, package metadata, named resources, queued loading and unloading.
 */
package solsalia.pandawajs.api;

public interface Pandawa {

	public ClassLoader getClassLoader();
	
	public PandawaPackage getPackage();
	
	public void queueLoad();
	
	public void unload();
	
	public PandawaResource getResource(String name);
	
}
