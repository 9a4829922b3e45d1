// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit.event;

public interface Cancellable {
	boolean isCancelled();
	void setCancelled(boolean cancel);
}
