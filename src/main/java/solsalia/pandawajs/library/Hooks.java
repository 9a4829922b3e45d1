/*
 * Collects per-package onDisable callbacks and adds one runner to the shared static shutdownHook
 * set. The runner runs them all, logs each failure without stopping, and then removes itself from
 * shutdownHook.
 */
package solsalia.pandawajs.library;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import solsalia.pandawajs.Util;
import solsalia.pandawajs.api.PandawaPackage;

public class Hooks {
	
    public static final Set<Runnable> shutdownHook = ConcurrentHashMap.newKeySet();
	
	public final Set<Runnable> onDisable = ConcurrentHashMap.newKeySet();
	private Runnable onDisableHooker;
	
	public Hooks(PandawaPackage pandawa) {
        shutdownHook.add(onDisableHooker = () -> {
            for (Runnable r : onDisable) {
                try {
                    r.run();
                } catch (Throwable t) {
                    Util.error("Failed to execute hook", t);
                }
            }
            unhook();
        });
	}
	
	public void unhook() {
        shutdownHook.remove(onDisableHooker);
	}
	
	/**
	 * Takes Object so a script can pass back the value onDisable returned; anything not in the set
	 * matches nothing.
	 */
	public void remove(Object o) {
		onDisable.remove(o);
	}
	
	public Runnable onDisable(Runnable r) {
		onDisable.add(r);
		return r;
	}
	
	@Override
	public String toString() {
		return "[Hooks onDisable]";
	}
}
