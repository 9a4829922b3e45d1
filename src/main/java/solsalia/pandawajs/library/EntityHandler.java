/*
 * Spawns entities of a settable type and tracks only the most recent one, so each new spawn
 * replaces the last.
 */
package solsalia.pandawajs.library;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class EntityHandler {

	private EntityType type;
	private Entity entity;
	
	public EntityHandler(EntityType type) {
		this.type = type;
	}
	
	public void setType(EntityType type) {
		this.type = type;
	}
	
	public Entity spawn(Location loc) {
		// Removing the previous entity first keeps one live entity per handler across repeated
		// calls.
		if (entity != null) entity.remove();
		entity = loc.getWorld().spawnEntity(loc, type);
		return entity;
	}
	
	public String toString() {
		return "[EntitySpawner " + type + "]";
	}
	
}
