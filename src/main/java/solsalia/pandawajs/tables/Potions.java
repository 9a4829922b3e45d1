/*
 * Exposes potion effect types to scripts by name or index, wrapping each found type in a new
 * PotionEffectDouble; a miss reads as null, and writes and deletes change nothing.
 */
package solsalia.pandawajs.tables;

import org.bukkit.potion.PotionEffectType;

import solsalia.pandawajs.api.PandawaImpPackage;
import solsalia.pandawajs.api.PandawaPackage;
import solsalia.pandawajs.library.PotionEffectDouble;

@SuppressWarnings("deprecation")
public class Potions implements PandawaImpPackage {

	@Override
	public Object get(String name, PandawaPackage pack) {
		PotionEffectType type = PotionEffectType.getByName(name);
		if (type == null) return null;
		return new PotionEffectDouble(type);
	}

	@Override
	public Object get(int index, PandawaPackage pack) {
		try {
			// A negative or too-large index throws and lands in the catch below, and a null slot
			// in values() also reads as null.
			PotionEffectType type = PotionEffectType.values()[index];
			if (type == null) return null;
			return new PotionEffectDouble(type);
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}

	@Override
	public boolean has(String name, PandawaPackage pack) {
		// Every name counts as present, even one with no matching effect type.
		return true;
	}

	@Override
	public boolean has(int index, PandawaPackage pack) {
		return true;
	}

	@Override
	public void put(String name, Object value, PandawaPackage pack) {
		
	}

	@Override
	public void put(int index, Object value, PandawaPackage pack) {

	}

	@Override
	public void remove(String name, PandawaPackage pack) {

	}

	@Override
	public void remove(int index, PandawaPackage pack) {

	}

}
