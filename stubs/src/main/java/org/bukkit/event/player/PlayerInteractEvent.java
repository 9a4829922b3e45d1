// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;

public class PlayerInteractEvent extends CancellableEvent {
	private final Player player;

	public PlayerInteractEvent(Player player) { this.player = player; }

	public Player getPlayer() { return player; }
}
