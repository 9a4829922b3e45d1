// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	private final EntityType type;
	private final Location location;
	private boolean removed;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location;
	}

	public EntityType getType() { return type; }
	public Location getLocation() { return location; }
	public World getWorld() { return location.getWorld(); }
	public boolean isValid() { return !removed; }

	public void remove() {
		removed = true;
		getWorld().getEntities().remove(this);
	}

	@Override
	public String toString() {
		return "Craft" + type + "{" + location + "}";
	}
}
