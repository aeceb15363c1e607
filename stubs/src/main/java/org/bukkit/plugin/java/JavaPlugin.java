// Stand-in for the Bukkit server API: a plugin, given its data folder and commands by the server.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin
{
	private File dataFolder;
	private Map<String, PluginCommand> commands;
	private FileConfiguration config;

	public final void init(File dataFolder, Map<String, PluginCommand> commands)
	{
		this.dataFolder = dataFolder;
		this.commands = commands;
	}

	public void onEnable()
	{
	}

	public Server getServer()
	{
		return Bukkit.getServer();
	}

	// The command that plugin.yml declares under that name, else null
	public PluginCommand getCommand(String name)
	{
		return commands.get(name);
	}

	// Loaded once from <data folder>/config.yml, with the bundled config.yml as its defaults
	public FileConfiguration getConfig()
	{
		if (config == null)
			config = new FileConfiguration(new File(dataFolder, "config.yml"), getClass().getClassLoader().getResourceAsStream("config.yml"));
		return config;
	}

	public void saveConfig()
	{
		// A failed write throws here; Bukkit logs it.
		getConfig().save();
	}
}
