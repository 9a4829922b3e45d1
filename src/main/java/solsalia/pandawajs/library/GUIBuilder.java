/*
 * Builds an inventory that holds itself as owner and maps slots to click callbacks taken from
 * ItemBuilder items placed in them. handle cancels each click passed to it and then runs the
 * callback stored for that click's raw slot, if any.
 */
package solsalia.pandawajs.library;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class GUIBuilder implements InventoryHolder {

	private Inventory inv;
	private Map<Integer, Consumer<InventoryClickEvent>> listeners = new HashMap<>();
	
	public GUIBuilder(String title, int size) {
		inv = Bukkit.createInventory(this, size, title);
	}
	
	public String toString() {
		return "[GUIBuilder " + inv.getSize() + "]";
	}
	
	public GUIBuilder(String title, InventoryType type) {
		inv = Bukkit.createInventory(this, type, title);
	}
	
	public GUIBuilder put(int slot, ItemStack item) {
		inv.setItem(slot, item);
		// Placing a plain ItemStack does not clear an earlier callback for that slot, so the old
		// callback still fires on click.
		if (item instanceof ItemBuilder) {
			listeners.put(slot, ((ItemBuilder) item).executor);
		}
		return this;
	}
	
	public GUIBuilder open(Object o) {
		Player player = null;
		// A string is looked up as an exact online player name; unmatched names and other argument
		// types are silently ignored.
		if (o instanceof String) {
			player = Bukkit.getPlayerExact((String) o);
		} else if (o instanceof Player) {
			player = (Player) o;
		}
		if (player != null) {
			player.openInventory(getInventory());
		}
		return this;
	}
	
	public void handle(InventoryClickEvent e) {
		int raw = e.getRawSlot();
		e.setCancelled(true);
		Consumer<InventoryClickEvent> ice = listeners.get(raw);
		if (ice != null) {
			ice.accept(e);
		}
	}
	
	@Override
	public Inventory getInventory() {
		return inv;
	}

}
