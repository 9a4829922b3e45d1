/*
 * Getters for package metadata, dependency and library names, scripts by name, and the owning API,
 * Pandawa and hooks.
 */
package solsalia.pandawajs.api;

import java.util.List;

import solsalia.pandawajs.library.Hooks;

public interface PandawaPackage {

	String getName();
	
	String getAuthor();
	
	String getVersion();
	
	List<String> getDependencies();
	
	List<String> getLibraries();
	
	String getMainScript();
	
	PandawaScript getScript(String s);
	
	PandawaAPI getAPI();
	
	Pandawa getPandawa();

	Hooks getHooks();
	
}
