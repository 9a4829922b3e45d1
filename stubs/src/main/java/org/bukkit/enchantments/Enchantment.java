// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public class Enchantment {
	private static final Map<String, Enchantment> BY_NAME = new HashMap<>();
	public static final Enchantment DURABILITY = new Enchantment("DURABILITY");
	public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL");

	private final String name;

	private Enchantment(String name) {
		this.name = name;
		BY_NAME.put(name, this);
	}

	public String getName() { return name; }

	/**
	 * Only the two constants above are known here; Bukkit knows every enchantment.
	 */
	public static Enchantment getByName(String name) { return BY_NAME.get(name); }

	@Override
	public String toString() { return "Enchantment[" + name + "]"; }
}
