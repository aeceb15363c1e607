// Stand-in for the Bukkit server API: a player's inventory, of which only the main hand is kept.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory
{
	private ItemStack mainHand = new ItemStack(Material.AIR);

	public ItemStack getItemInMainHand()
	{
		return mainHand;
	}

	public void setItemInMainHand(ItemStack item)
	{
		mainHand = item;
	}

	public void clear()
	{
		mainHand = new ItemStack(Material.AIR);
	}
}
