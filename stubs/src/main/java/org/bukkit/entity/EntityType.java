// Stand-in for the Bukkit server API: a few kinds of entity.
package org.bukkit.entity;

public enum EntityType
{
	PRIMED_TNT, CREEPER
}
