// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private Material type;
	private int amount;
	private ItemMeta meta;
	private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

	public ItemStack(Material type) { this(type, 1); }

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public ItemStack(ItemStack stack) {
		if (stack == null) {
			throw new IllegalArgumentException("Cannot copy null stack");
		}
		this.type = stack.type;
		this.amount = stack.amount;
		this.meta = stack.meta == null ? null : stack.meta.clone();
		this.enchantments.putAll(stack.enchantments);
	}

	public Material getType() { return type; }
	public void setType(Material type) { this.type = type; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	public boolean hasItemMeta() { return meta != null; }
	/**
	 * Gives a fresh empty ItemMeta when none is set, for any Material, where Bukkit gives null for
	 * air.
	 */
	public ItemMeta getItemMeta() { return meta == null ? new ItemMeta() : meta.clone(); }
	public void setItemMeta(ItemMeta meta) { this.meta = meta == null ? null : meta.clone(); }
	public Map<Enchantment, Integer> getEnchantments() { return enchantments; }
	public void addUnsafeEnchantment(Enchantment ench, int level) { enchantments.put(ench, level); }

	public int removeEnchantment(Enchantment ench) {
		Integer level = enchantments.remove(ench);
		return level == null ? 0 : level;
	}

	/** Reads the map's "type" and optional "amount". */
	public static ItemStack deserialize(Map<String, Object> args) {
		// Reads only type and amount; Bukkit's version also restores damage and item meta from the
		// map.
		Object amount = args.get("amount");
		return new ItemStack(Material.valueOf(String.valueOf(args.get("type"))), amount == null ? 1 : ((Number) amount).intValue());
	}

	@Override
	public String toString() {
		return "ItemStack{" + type + " x " + amount + (meta == null ? "" : ", " + meta) + (enchantments.isEmpty() ? "" : ", " + enchantments) + "}";
	}
}
