// Stand-in for the Bukkit server API: a player online; what it is sent is printed as addressed to it.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender
{
	private final String name;
	private final boolean op;
	private final World world;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;

	public Player(String name, boolean op, World world, Location location)
	{
		this.name = name;
		this.op = op;
		this.world = world;
		this.location = location;
	}

	@Override
	public void sendMessage(String message)
	{
		System.out.println("[" + name + "] " + message);
	}

	public String getName()
	{
		return name;
	}

	public boolean isOp()
	{
		return op;
	}

	// Every permission this plugin declares is default: op
	public boolean hasPermission(String permission)
	{
		return op;
	}

	public World getWorld()
	{
		return world;
	}

	public Location getLocation()
	{
		return location;
	}

	public void teleport(Location location)
	{
		this.location = location;
	}

	public PlayerInventory getInventory()
	{
		return inventory;
	}
}
