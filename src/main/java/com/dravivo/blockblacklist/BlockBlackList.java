package com.dravivo.blockblacklist;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class BlockBlackList extends JavaPlugin implements Listener{
	
	private static BlockBlackList instance;
	
	@Override
    public void onEnable() {
        // Plugin startup logic
		instance = this;
		// Needs "bbl" declared in plugin.yml; otherwise getCommand returns null and enabling
		// fails.
		getCommand("bbl").setExecutor(new Bbl());
		getServer().getPluginManager().registerEvents(this, this);
		// Fills keys missing from the user config with the bundled defaults and writes them out,
		// so the getString calls find values unless the defaults lack a key.
		getConfig().options().copyDefaults(true);
		saveConfig();
	
    }
	//Make it so tnt doesnt explode
    @EventHandler
    public void noTNTExplosions(ExplosionPrimeEvent e) {
    	// The config value is compared as the string "true", so a YAML boolean true works through
    	// getString but "True" or "yes" does not.
    	if(e.getEntityType() == EntityType.PRIMED_TNT && "true".equals(getConfig().getString("BlockTNTExplosions")))
    	{
    		//Cancel the atrocity
            e.setCancelled(true);
    	}	
    }
    //get Block!, check if is in blackList, block and log if found on list
    @EventHandler
    public void onPlace(BlockPlaceEvent e){
        //get blacklisted blocks
        List<String> listedBlocks = getConfig().getStringList("Blocks");
        // Stops at the first entry that stops the placement, so it is logged and warned once.
        for(String block: listedBlocks)
        {
        	if(e.getBlock().getType().equals(Material.matchMaterial(block)))
        	{
        		// Ops and holders of "blockblacklist" place listed blocks freely; the same node
        		// grants the /bbl edit rights.
        		if(!e.getPlayer().hasPermission("blockblacklist") && !e.getPlayer().isOp())
        		{
	        		//violation, cancels and logs
	                e.setCancelled(true);
	                logWarnAndPurge(e.getPlayer(), block);
	                break;
        		}
        	}
        }
    }
    //get block from click, if is on list, cancel, log, etc
    @EventHandler
    public void onClick(InventoryClickEvent e) {
        // A click on an empty slot gives a null current item, which would throw on getType.
        if(e.getCurrentItem() != null)
        {
        	List<String> listedBlocks = getConfig().getStringList("Blocks");
	        for(String block: listedBlocks)
	        {
	        	if(e.getCurrentItem().getType().equals(Material.matchMaterial(block)))
	        	{
	        		if(!e.getWhoClicked().hasPermission("blockblacklist") && !e.getWhoClicked().isOp())
	        		{
	        			//Cancels 
	        			e.setCancelled(true);
		                // The cast assumes only players click inventories, since logWarnAndPurge
		                // needs a Player.
		                logWarnAndPurge((Player) e.getWhoClicked(), block);
		                break;
	        		}
	        	}
	        }
        }
    }
    //Get Bucket, if blacklisted cancel and log
    @EventHandler
    public void onPlayerBucketEmpty(PlayerBucketEmptyEvent e) {
        List<String> listedBlocks = getConfig().getStringList("Blocks");
        for(String block: listedBlocks)
        {
        	// Compared against the bucket item, so the list must name the bucket material, e.g.
        	// LAVA_BUCKET, not the fluid.
        	if(e.getBucket().equals(Material.matchMaterial(block)))
        	{
        		if(!e.getPlayer().hasPermission("blockblacklist") && !e.getPlayer().isOp())
        		{
        			//Cancels event
        			e.setCancelled(true);
                    logWarnAndPurge(e.getPlayer(), block);
                    break;
        		}
        	}
        }
    }
  //when sign created you know
        @EventHandler
        public void signCreate(SignChangeEvent e){
            //Variables
            Player p = e.getPlayer();
            //Send message to console
            String message = getConfig().getString("SignMessage");
            // A missing SignMessage key makes message null and this call throws, so the sign is
            // neither logged nor blocked.
            message = message.replace("%p", p.getName());
            String where = p.getWorld().getName() + " x:" + (int) Math.floor(p.getLocation().getX()) + " y:" + (int) Math.floor(p.getLocation().getY()) + " z:" + (int) Math.floor(p.getLocation().getZ());
            message = message.replace("%w", where);
            //create message
            String signText = " \"" + e.getLine(0) + " " + e.getLine(1) + " " + e.getLine(2) + " " + e.getLine(3) + "\"";
            Bukkit.getConsoleSender().sendMessage("[BlockBlackList] " + message + signText);
            //send chat message to ops if enabled
            if("true".equals(getConfig().getString("WarOnChat")))
                for(Player op: Bukkit.getOnlinePlayers())
                        if(op.isOp() || op.hasPermission("blockblacklist"))
                                op.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] " + message + signText));

        }
    //log warning, clear if enabled
   public void logWarnAndPurge(Player p, String block) {
        //send message giver
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&f[&4BlockBlackList&f] &7" + getConfig().getString("Message")));
        // Placeholders: %p becomes the player name, %b the config entry as written. A missing
        // OPMessage key throws here, after the player was already warned.
        String message = getConfig().getString("OPMessage");
        message = message.replace("%p", p.getName());
        message = message.replace("%b", block);
        // Coordinates are floored to the block the player stands in, so -0.5 prints as -1.
        String info = p.getWorld().getName() + " x:" + (int) Math.floor(p.getLocation().getX()) + " y:" + (int) Math.floor(p.getLocation().getY()) + " z:" + (int) Math.floor(p.getLocation().getZ());
        Bukkit.getConsoleSender().sendMessage("[BlockBlackList] " + message + ' ' + info);
        // Clears the whole inventory, armour included, not only the offending item.
        if("true".equals(getConfig().getString("ClearInventory")))
            p.getInventory().clear();
        if("true".equals(getConfig().getString("WarOnChat")))
            for(Player op: Bukkit.getOnlinePlayers())
                if(op.isOp() || op.hasPermission("blockblacklist"))
                    op.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&4BlockBlackList&7] " + message + ' ' + info));
    }
    public static BlockBlackList getInstance(){
        return instance;
    }
}
