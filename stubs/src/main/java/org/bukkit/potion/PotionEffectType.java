// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit.potion;

public class PotionEffectType {
	public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
	public static final PotionEffectType JUMP = new PotionEffectType("JUMP");
	private static final PotionEffectType[] VALUES = { null, SPEED, JUMP };

	private final String name;

	private PotionEffectType(String name) { this.name = name; }

	public String getName() { return name; }

	/** Indexed by id; id 0 is unused, so its slot is null. */
	public static PotionEffectType[] values() { return VALUES.clone(); }

	/**
	 * A null name gives null here, while Bukkit throws.
	 */
	public static PotionEffectType getByName(String name) {
		for (PotionEffectType type : VALUES) {
			if (type != null && type.name.equalsIgnoreCase(name)) {
				return type;
			}
		}
		return null;
	}

	@Override
	public String toString() { return "PotionEffectType[" + name + "]"; }
}
