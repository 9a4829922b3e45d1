/*
 * Single process-wide API entry point that code reaches through getInstance, which returns null
 * until setInstance runs. Implementations register imp packages, implementations and script
 * holders, and read Pandawa bundles from a folder or load them from a holder.
 */
package solsalia.pandawajs.api;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

public abstract class PandawaAPI {
	private static PandawaAPI instance;
	
	public static PandawaAPI getInstance() {
		return instance;
	}
	
	public static void setInstance(PandawaAPI api) {
		// A second call throws even when given the same object, so exactly one setInstance may
		// succeed per loaded class.
		if (instance != null) {
			throw new IllegalStateException("already initialized");
		}
		instance = api;
	}
	
	public abstract void registerImp(String name, PandawaImpPackage impPackage);
	
	public abstract void unregisterImp(String name);
	
	public abstract PandawaPackage getDefaultPackage();
	
	public abstract PandawaPackage getPackage(String name);
	
	public abstract Collection<? extends PandawaPackage> getLoadedPackages();
	
	public abstract Pandawa readPandawa(File rootFolder) throws IOException;
	
	public abstract Pandawa loadPandawa(ScriptHolder holder) throws IOException;
	
	public abstract void registerImplementation(Object implementation);
	
	public abstract void registerScriptHolder(ScriptHolder holder);
	
	public abstract void unregisterScriptHolder(ScriptHolder holder);
	
}
