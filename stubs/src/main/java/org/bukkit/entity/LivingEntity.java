// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit.entity;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
	/**
	 * Effects never expire here, while a server counts each duration down.
	 */
	private final Map<PotionEffectType, PotionEffect> effects = new ConcurrentHashMap<>();

	public LivingEntity(EntityType type, Location location) {
		super(type, location);
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }

	public Collection<PotionEffect> getActivePotionEffects() { return effects.values(); }
}
