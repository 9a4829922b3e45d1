// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends CancellableEvent {
	private final Player who;
	private final Inventory inventory;
	private final int rawSlot;

	public InventoryClickEvent(Player who, Inventory inventory, int rawSlot) {
		this.who = who;
		this.inventory = inventory;
		this.rawSlot = rawSlot;
	}

	public Player getWhoClicked() { return who; }
	public Inventory getInventory() { return inventory; }
	public int getRawSlot() { return rawSlot; }

	public ItemStack getCurrentItem() {
		// Slots outside this inventory give null; Bukkit reads the player's own inventory there.
		return rawSlot >= 0 && rawSlot < inventory.getSize() ? inventory.getItem(rawSlot) : null;
	}
}
