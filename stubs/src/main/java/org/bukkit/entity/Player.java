// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit.entity;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends LivingEntity implements CommandSender {
	private final String name;
	private boolean op;
	private Inventory open;

	public Player(String name, Location location) {
		super(EntityType.PLAYER, location);
		this.name = name;
	}

	@Override
	public String getName() { return name; }

	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + ChatColor.stripColor(message));
	}

	/**
	 * Answers with the op flag for any permission name, where Bukkit checks the player's actual
	 * permission set and defaults.
	 */
	@Override
	public boolean hasPermission(String permission) { return op; }

	public boolean isOp() { return op; }
	public void setOp(boolean value) { op = value; }

	public Inventory getOpenInventory() { return open; }

	public void openInventory(Inventory inventory) {
		closeInventory();
		open = inventory;
		inventory.getViewers().add(this);
	}

	public void closeInventory() {
		if (open != null) {
			open.getViewers().remove(this);
			open = null;
		}
	}

	@Override
	public String toString() {
		return "CraftPlayer{name=" + name + "}";
	}
}
