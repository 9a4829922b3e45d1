// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit.inventory.meta;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;
	private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
	private boolean unbreakable;

	public String getDisplayName() { return displayName; }
	public void setDisplayName(String name) { displayName = name; }
	/**
	 * The lore list is kept and handed back as given, unlike Bukkit, which copies it on both set
	 * and get.
	 */
	public List<String> getLore() { return lore; }
	public void setLore(List<String> lore) { this.lore = lore; }
	public void addItemFlags(ItemFlag... add) { flags.addAll(List.of(add)); }
	public Set<ItemFlag> getItemFlags() { return EnumSet.copyOf(flags); }
	public boolean isUnbreakable() { return unbreakable; }
	public void setUnbreakable(boolean value) { unbreakable = value; }

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.flags = EnumSet.copyOf(flags);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return "meta{name=" + displayName + ", lore=" + lore + ", flags=" + flags + ", unbreakable=" + unbreakable + "}";
	}
}
