// Stand-in for the Bukkit server API: an entity is about to explode.
package org.bukkit.event.entity;

import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;

public class ExplosionPrimeEvent extends Event
{
	private final EntityType entityType;

	public ExplosionPrimeEvent(EntityType entityType)
	{
		this.entityType = entityType;
	}

	public EntityType getEntityType()
	{
		return entityType;
	}
}
