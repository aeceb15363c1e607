package com.dravivo.blockblacklist;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Every reply text except "blacklisted!" and "removed!" comes from config keys, so a missing key
 * prints "null" in the message.
 */
public class Bbl implements CommandExecutor {
	/*
	 *  Command executor for Bbl command.
	 *  Lists, adds, removes or clears blacklisted materials.
	 *  add/remove use the held item, or a material name given as second argument.
	 *  Holding Material.AIR returns the ThisIsAir error.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		//BBL Command
		if (cmd.getName().equalsIgnoreCase("bbl")) {
			// The list is a fresh read of the config "Blocks" key; edits to it only persist
			// because every mutating branch passes it to saveMe afterwards.
			List<String> listedBlocks = BlockBlackList.getInstance().getConfig().getStringList("Blocks");
			//0 parameters, show the list
			if(args.length == 0)
			{
				//check sender instance
				if(sender instanceof Player)
				{
					Player player = (Player) sender;
					//Check if any blocks are blacklisted at all.
					if(listedBlocks.size() > 0)
					{
						//list for player
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] ###### BBL #####"));
						for(String block: listedBlocks){
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] " + block));
						}
						return true;
					}
					else
					{
						//nothing blacklisted
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] " + BlockBlackList.getInstance().getConfig().getString("NothingOnList")));
						// Returning false here also makes Bukkit echo the command usage after the
						// "nothing listed" message.
						return false;
					}
				}
				else
				{
					//console list
					//show list if there is one to show
					if(listedBlocks.size() > 0)
					{
						Bukkit.getConsoleSender().sendMessage("[BlockBlackList]  ###### BBL #####");
						for(String block: listedBlocks){
							Bukkit.getConsoleSender().sendMessage("[BlockBlackList] " + block);
						}
						return true;
					}
					else
					{
						//Nothing blacklisted
						Bukkit.getConsoleSender().sendMessage("[BlockBlackList] " + BlockBlackList.getInstance().getConfig().getString("NothingOnList"));
						return false;
					}
				}
			}
			else if(args.length == 1)
			{
				//1 parameter, add remove clear
				if(args[0].equalsIgnoreCase("add"))
				{
					//block blacklisted, or whitelisted?
					Boolean blackListed = false;
					
					if(sender instanceof Player)
					{
						Player player = (Player) sender;
						//perms?
						if(player.isOp() || player.hasPermission("blockblacklist")){
							//player input is AIR? Material.AIR
							Material mat = player.getInventory().getItemInMainHand().getType();
							if(mat != Material.AIR)
							{
								//Iterate through blocks to find if its already blacklisted?
								if(listedBlocks.size() > 0)
								{
									for(String block: listedBlocks)
									{
										// Entries are compared as resolved materials, not raw
										// strings, so a config entry in any case or legacy
										// spelling that matchMaterial accepts still counts as a
										// match. Unmatched entries resolve to null and never equal
										// mat.
										if(mat.equals(Material.matchMaterial(block)))
											blackListed = true;
									}
								}
								//Wasnt blacklisted
								if(!blackListed)
								{
									// New entries are stored as the enum name, e.g. DIAMOND_BLOCK.
									listedBlocks.add(mat.toString());
									saveMe(listedBlocks);
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] " + mat + " blacklisted!"));
									return true;
								}
								//Was blacklisted
								else
								{
									//Already was blacklisted
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] " + BlockBlackList.getInstance().getConfig().getString("AlreadyListed")));
									return false;
								}
							}
							//Held in hand material is Invalid / AIR
							else
							{
								// An empty main hand reports as AIR, so this branch covers both
								// "holding nothing" and holding air.
								return ThisIsAir(player);
							}
						}
						//doesnt have permission for modifying
						else
						{
							//doesnt have perm
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] " + BlockBlackList.getInstance().getConfig().getString("NoPerms")));
							return false;
						}
					}
					else
					{
						//This is not a player.
						return LogError();
					}
				}
				//Parameter: remove
				else if(args[0].equalsIgnoreCase("remove"))
				{
					//Remove block from blacklist
					Boolean remove = false;
					
					if(sender instanceof Player)
					{
						Player player = (Player) sender;
						//perms?
						if(player.isOp() || player.hasPermission("blockblacklist"))
						{
							//player input is AIR? Material.AIR
							Material mat = player.getInventory().getItemInMainHand().getType();
							if(mat != Material.AIR)
							{
								//Iterate through blocks to find if its already blacklisted?
								if(listedBlocks.size() > 0)
								{
									for(String block: listedBlocks)
									{
										if(mat.equals(Material.matchMaterial(block)))
											remove = true;
									}
								}
								//Wasnt blacklisted
								if(!remove)
								{
									//Not on the list
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] " + BlockBlackList.getInstance().getConfig().getString("AlreadyNotListed")));
									return false;
								}
								//Was blacklisted
								else
								{
									// Removes every entry that resolves to the material, as the
									// lookup above matched them, e.g. "stone" as STONE.
									listedBlocks.removeIf(block -> mat.equals(Material.matchMaterial(block)));
									saveMe(listedBlocks);
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] " + mat + " removed!"));
									return true;
								}
							}
							//Held in hand material is Invalid / AIR
							else
							{
								return ThisIsAir(player);
							}
						}
						//doesnt have permission for modifying
						else
						{
							//doesnt have perm
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] " + BlockBlackList.getInstance().getConfig().getString("NoPerms")));
							return false;
						}
					}
					else
					{
						//This is not a player.
						return LogError();
					}
				}
				//Purge list argument
				else if(args[0].equalsIgnoreCase("clear"))
				{
					if(sender instanceof Player)
					{
						Player player = (Player) sender;
						//player permission?
						if(player.isOp() || player.hasPermission("blockblacklist")){
							// An empty list returns false, which Bukkit treats as a failed command
							// and answers with the usage text as well as this message.
							if(listedBlocks.size() == 0){
								//nothing to clear blank list
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] " + BlockBlackList.getInstance().getConfig().getString("NothingOnList")));
								return false;
							}
							else{
								//clear list
								listedBlocks.clear();
								saveMe(listedBlocks);
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] " + BlockBlackList.getInstance().getConfig().getString("ListCleared")));
								return true;
							}
						}
						//Doesnt have permission
						else{
							//no perms for clear list
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] " + BlockBlackList.getInstance().getConfig().getString("NoPerms")));
							return false;
						}
					}
					else{
						//Console clear list, no perms needed
						if(listedBlocks.size() == 0){
							//nothing to clear blank list
							Bukkit.getConsoleSender().sendMessage("[BlockBlackList] " + BlockBlackList.getInstance().getConfig().getString("NothingOnList"));
							return false;
						}
						else{
							//clear list
							listedBlocks.clear();
							saveMe(listedBlocks);
							Bukkit.getConsoleSender().sendMessage("[BlockBlackList] " + BlockBlackList.getInstance().getConfig().getString("ListCleared"));
							return true;
						}
					}
				}
				//User used incorrect inputs or parameters 
				else
				{
					//not a valid command
					if(sender instanceof Player)
						return InformError(sender);
					else
						return LogError();
				}
			}
			//2 parameters, add or remove and a material name
			else if(args.length == 2)
			{
				//string or material type that needs to be converted?
				Material mat;
				//data exists, convert to material
				if(Material.matchMaterial(args[1]) != null)
					mat = Material.matchMaterial(args[1]);
				//data doesnt exist, type error
				else
				{
					//The inputed string doesnt trigger a material match
					if(sender instanceof Player)
					{
						Player player = (Player) sender;
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] " + BlockBlackList.getInstance().getConfig().getString("NotAMaterial")));
						return false;
					}
					else
					{
						//Notify console the input doesnt match a material type
						Bukkit.getConsoleSender().sendMessage("[BlockBlackList] " + BlockBlackList.getInstance().getConfig().getString("NotAMaterial"));
						return false;
					}
				}
				
				// The two-argument forms work from the console too; only the player path checks op
				// or the "blockblacklist" permission.
				if(args[0].equalsIgnoreCase("add"))
				{
					//Block blacklisted, or whitelisted?
					Boolean blackListed = false;
					
					if(sender instanceof Player)
					{
						Player player = (Player) sender;
						//perms?
						if(player.isOp() || player.hasPermission("blockblacklist")){
							//Iterate through blocks to find if its already blacklisted?
							if(listedBlocks.size() > 0)
							{
								for(String block: listedBlocks)
								{
									if(mat.equals(Material.matchMaterial(block)))
										blackListed = true;
								}
							}
							//Wasnt blacklisted
							if(!blackListed)
							{
								listedBlocks.add(mat.toString());
								saveMe(listedBlocks);
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] " + mat + " blacklisted!"));
								return true;
							}
							//Was blacklisted
							else
							{
								//Already was blacklisted
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] " + BlockBlackList.getInstance().getConfig().getString("AlreadyListed")));
								return false;
							}
						}
						//doesnt have permission for modifying
						else
						{
							//doesnt have perm
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] " + BlockBlackList.getInstance().getConfig().getString("NoPerms")));
							return false;
						}
					}
					else
					{
						//Iterate through blocks to find if its already blacklisted?
						if(listedBlocks.size() > 0)
						{
							for(String block: listedBlocks)
							{
								// The duplicate scan uses the same material match as the player
								// path, so the console cannot add a second spelling of an already
								// listed material.
								if(mat.equals(Material.matchMaterial(block)))
									blackListed = true;
							}
						}
						//Wasnt blacklisted
						if(!blackListed)
						{
							listedBlocks.add(mat.toString());
							saveMe(listedBlocks);
							Bukkit.getConsoleSender().sendMessage("[BlockBlackList] " + mat + " blacklisted!");
							return true;
						}
						//Was blacklisted
						else
						{
							//Already was blacklisted
							Bukkit.getConsoleSender().sendMessage("[BlockBlackList] " + BlockBlackList.getInstance().getConfig().getString("AlreadyListed"));
							return false;
						}
					}
				}
				//Parameter: remove
				else if(args[0].equalsIgnoreCase("remove"))
				{
					Boolean remove = false;
					if(sender instanceof Player)
					{
						Player player = (Player) sender;
						//perms?
						if(player.isOp() || player.hasPermission("blockblacklist"))
						{
							//Iterate through blocks to find if its already blacklisted?
							if(listedBlocks.size() > 0)
							{
								for(String block: listedBlocks)
								{
									if(mat.equals(Material.matchMaterial(block)))
										remove = true;
								}
							}
							//Wasnt blacklisted
							if(!remove)
							{
								//Not on the list
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] " + BlockBlackList.getInstance().getConfig().getString("AlreadyNotListed")));
								return false;
							}
							//Was blacklisted
							else
							{
								listedBlocks.removeIf(block -> mat.equals(Material.matchMaterial(block)));
								saveMe(listedBlocks);
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] " + mat + " removed!"));
								return true;
							}
						}
						//doesnt have permission for modifying
						else
						{
							//doesnt have perm
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] " + BlockBlackList.getInstance().getConfig().getString("NoPerms")));
							return false;
						}
					}
					else
					{
						//Iterate through blocks to find if its already blacklisted?
						if(listedBlocks.size() > 0)
						{
							for(String block: listedBlocks)
							{
								if(mat.equals(Material.matchMaterial(block)))
									remove = true;
							}
						}
						//Wasnt blacklisted
						if(!remove)
						{
							//Not on the list
							Bukkit.getConsoleSender().sendMessage("[BlockBlackList] " + BlockBlackList.getInstance().getConfig().getString("AlreadyNotListed"));
							return false;
						}
						//Was blacklisted
						else
						{
							// Same removal by material as the player path.
							listedBlocks.removeIf(block -> mat.equals(Material.matchMaterial(block)));
							saveMe(listedBlocks);
							Bukkit.getConsoleSender().sendMessage("[BlockBlackList] " + mat + " removed!");
							return true;
						}
					}
				}
				//User used parameters incorrectly
				else
				{
					//not a valid command
					if(sender instanceof Player)
						return InformError(sender);
					else
						return LogError();
				}
			}
			//User Inputted more than two arguments
			else
			{
				//Command not accepted
				if(sender instanceof Player)
					return InformError(sender);
				else
					return LogError();
			}
		}
		//Command isnt ex: bbl
		else
		{
			// Bukkit only routes "bbl" to this executor, so this branch is reached only if the
			// executor is registered for another command.
			if(sender instanceof Player)
				return InformError(sender);
			else
				return LogError();
		}
	}
	//Save config
	private void saveMe(List<String> listedBlocks){
		// Writes the whole list back and saves to disk right away; an empty list is stored as
		// empty, not removed.
		BlockBlackList.getInstance().getConfig().set("Blocks", listedBlocks);
		BlockBlackList.getInstance().saveConfig();
	}
	//Do you have anything == air?
	private static boolean ThisIsAir(Player player){
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] " + BlockBlackList.getInstance().getConfig().getString("HoldingAnything")));
		return false;
	}
	//Console Log
	private static boolean LogError(){
		Bukkit.getConsoleSender().sendMessage("[BlockBlackList] " + BlockBlackList.getInstance().getConfig().getString("NotAPlayer"));
		return false;
	}
	//Inform command invalid
	private static boolean InformError(CommandSender sender){
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] " + BlockBlackList.getInstance().getConfig().getString("CommandError")));
		return false;
	}
}
