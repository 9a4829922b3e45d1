/*
 * Extends ItemStack with chainable setters for type, amount, enchantments and meta, plus an
 * optional click callback that GUIBuilder.put stores for its slot. Every meta-changing method goes
 * through meta, which fetches the meta, lets the caller edit it and writes it back.
 */
package solsalia.pandawajs.library;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder extends ItemStack {
	
	/**
	 * Wraps Bukkit's deserialized stack so the result keeps the builder methods.
	 */
	public static ItemBuilder deserialize(Map<String,Object> map) {
		return new ItemBuilder(ItemStack.deserialize(map));
	}
	
	public String toString() {
		return "[ItemBuilder " + super.toString() + "]";
	}

	/**
	 * Public and possibly null; GUIBuilder reads it only when the item is placed, so setting it
	 * afterwards does not update an existing slot.
	 */
	public Consumer<InventoryClickEvent> executor;
	
	public ItemBuilder(ItemStack item) {
		super(item);
	}
	
	public ItemBuilder() {
		super(Material.AIR);
	}
	
	public void executor(Consumer<InventoryClickEvent> ev) {
		executor = ev;
	}
	
	public ItemBuilder(Material type) {
		super(type);
	}
	
	public ItemBuilder(Material type, int amount) {
		super(type, amount);
	}
	
	public ItemBuilder meta(Consumer<ItemMeta> meta) {
		ItemMeta m = getItemMeta();
		// getItemMeta hands back a copy, so edits only take effect after setItemMeta writes it
		// back.
		meta.accept(m);
		setItemMeta(m);
		return this;
	}
	
	public ItemBuilder display(String name, String ...lore) {
		return meta(m -> {
			m.setDisplayName(name);
			m.setLore(Arrays.asList(lore));
		});
	}
	
	public ItemBuilder name(String name) {
		return meta(m -> {
			m.setDisplayName(name);
		});
	}
	
	public ItemBuilder lore(String ...lore) {
		return meta(m -> {
			m.setLore(Arrays.asList(lore));
		});
	}
	
	public ItemBuilder unbreakable(boolean unb) {
		return meta(m -> {
			m.setUnbreakable(unb);
		});
	}
	
	public ItemBuilder itemflag(ItemFlag... flags) {
		return meta(m -> {
			m.addItemFlags(flags);
		});
	}
	
	public ItemBuilder flag(String ...flags) {
		return meta(m -> {
			// Passing no names adds every ItemFlag; each name must match a constant exactly, or
			// valueOf throws.
			if (flags.length == 0) m.addItemFlags(ItemFlag.values());
			else {
				ItemFlag[] fg = new ItemFlag[flags.length];
				for (int i = 0; i < flags.length; i++) {
					fg[i] = ItemFlag.valueOf(flags[i]);
				}
				m.addItemFlags(fg);
			}
		});
	}
	
	public ItemBuilder type(String name) {
		return type(Material.getMaterial(name));
	}
	
	public ItemBuilder type(Material type) {
		setType(type);
		return this;
	}
	
	public ItemBuilder amount(int amount) {
		setAmount(amount);
		return this;
	}
	
	public ItemBuilder enchant(String ench, int level) {
		return enchant(Enchantment.getByName(ench), level);
	}
	
	public ItemBuilder enchant(Enchantment ench, int level) {
		// The unsafe variant skips level and item-type checks, so any level the caller gives is
		// applied as is.
		addUnsafeEnchantment(ench, level);
		return this;
	}
	
	public ItemBuilder unenchant(String ench) {
		removeEnchantment(Enchantment.getByName(ench));
		return this;
	}
	
	public ItemBuilder unenchant(Enchantment ench) {
		removeEnchantment(ench);
		return this;
	}
	
}
