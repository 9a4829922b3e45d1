// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit.inventory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;

public class Inventory {
	private final InventoryHolder holder;
	private final ItemStack[] items;
	private final String title;
	private final List<Player> viewers = new CopyOnWriteArrayList<>();

	public Inventory(InventoryHolder holder, int size, String title) {
		this.holder = holder;
		this.items = new ItemStack[size];
		this.title = title;
	}

	public InventoryHolder getHolder() { return holder; }
	public String getTitle() { return title; }
	public int getSize() { return items.length; }
	public ItemStack getItem(int slot) { return items[slot]; }
	/**
	 * Stores and hands back the very ItemStack objects given, where Bukkit's inventories copy
	 * items into server-side stacks.
	 */
	public void setItem(int slot, ItemStack item) { items[slot] = item; }
	public ItemStack[] getContents() { return items.clone(); }
	public List<Player> getViewers() { return viewers; }

	public void clear() {
		java.util.Arrays.fill(items, null);
	}
}
