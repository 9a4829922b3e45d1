// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit.potion;

import org.bukkit.entity.LivingEntity;

public class PotionEffect {
	private final PotionEffectType type;
	private final int duration, amplifier;
	private final boolean ambient, particles;

	public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
		if (type == null) {
			throw new IllegalArgumentException("effect type cannot be null");
		}
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
		this.ambient = ambient;
		this.particles = particles;
	}

	public boolean apply(LivingEntity entity) { return entity.addPotionEffect(this); }

	public PotionEffectType getType() { return type; }
	public int getDuration() { return duration; }
	public int getAmplifier() { return amplifier; }
	public boolean isAmbient() { return ambient; }
	public boolean hasParticles() { return particles; }

	@Override
	public String toString() {
		return type.getName() + ":" + duration + "t-x" + amplifier + (ambient ? " ambient" : "") + (particles ? "" : " no-particles");
	}
}
