/*
 * Holds mutable potion-effect settings and builds a fresh PotionEffect from them on each apply, so
 * later changes affect only future applications.
 */
package solsalia.pandawajs.library;

import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PotionEffectDouble {

	private PotionEffectType type;
	private int duration;
	private int amplifier;
	private boolean ambient;
	/**
	 * Particles default to on; duration and amplifier default to 0, and ambient defaults to off.
	 */
	private boolean particles = true;
	
	public PotionEffectDouble(PotionEffectType type) {
		this.type = type;
	}
	
	public void apply(LivingEntity le) {
		new PotionEffect(type, duration, amplifier, ambient, particles).apply(le);
	}
	
	public void type(String s) {
		// getByName returns null for an unknown name, which leaves the type null.
		type = PotionEffectType.getByName(s);
	}
	
	public void type(PotionEffectType type) {
		this.type = type;
	}
	
	public PotionEffectType type() {
		return type;
	}
	
	public void ambient(boolean b) {
		ambient = b;
	}
	
	public boolean ambient() {
		return ambient;
	}
	
	public boolean particles() {
		return particles;
	}
	
	public void particles(boolean b) {
		particles = b;
	}
	
	public void duration(int d) {
		duration = d;
	}
	
	public int duration() {
		return duration;
	}
	
	public void amplifier(int d) {
		amplifier = d;
	}
	
	public int amplifier() {
		return amplifier;
	}
	
}
