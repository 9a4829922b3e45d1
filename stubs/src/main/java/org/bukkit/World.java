// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class World {
	private final String name;
	private final List<Entity> entities = new CopyOnWriteArrayList<>();

	public World(String name) { this.name = name; }

	public String getName() { return name; }

	public List<Entity> getEntities() { return entities; }

	/**
	 * Fixed at 0, 64, 0; Bukkit gives the world's own spawn.
	 */
	public Location getSpawnLocation() { return new Location(this, 0, 64, 0); }

	public Entity spawnEntity(Location loc, EntityType type) {
		Entity entity = new LivingEntity(type, loc);
		entities.add(entity);
		return entity;
	}

	@Override
	public String toString() {
		return "CraftWorld{name=" + name + "}";
	}
}
