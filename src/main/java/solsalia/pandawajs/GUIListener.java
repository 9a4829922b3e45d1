package solsalia.pandawajs;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

import solsalia.pandawajs.library.GUIBuilder;

/**
 * Hands clicks in an inventory made by a GUIBuilder to that builder.
 */
public class GUIListener implements Listener {

	/**
	 * Only inventories whose holder is a GUIBuilder are handed on; clicks in every other inventory
	 * are left untouched.
	 */
	@EventHandler
	public void click(InventoryClickEvent e) {
		if (e.getInventory().getHolder() instanceof GUIBuilder) {
			((GUIBuilder) e.getInventory().getHolder()).handle(e);
		}
	}
}
