// Stand-in for the Bukkit server API: the server's console, players and plugin manager.
package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server
{
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender();
	private final Map<String, Player> players = new LinkedHashMap<>();

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	public CommandSender getConsoleSender()
	{
		return console;
	}

	public Collection<Player> getOnlinePlayers()
	{
		return players.values();
	}

	public Player getPlayerExact(String name)
	{
		// This lookup is case-sensitive, unlike Bukkit's getPlayerExact, which ignores case.
		return players.get(name);
	}

	public void addPlayer(Player player)
	{
		players.put(player.getName(), player);
	}
}
