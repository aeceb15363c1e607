// Stand-in for a Bukkit server: loads the plugin that plugin.yml names, then passes it the commands
// and player actions typed on standard input, one a line.
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StubServer
{
	private final Server server = new Server();
	private final Map<String, PluginCommand> commands = new LinkedHashMap<>();

	// The one optional argument is the server folder, by default the current one
	public static void main(String[] args) throws Exception
	{
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		run(new File(args.length > 0 ? args[0] : "."), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	// Enables the plugin in the server folder, then runs each line until the input ends
	public static void run(File folder, BufferedReader input) throws Exception
	{
		new StubServer().start(folder, input);
	}

	@SuppressWarnings("unchecked")
	private void start(File folder, BufferedReader input) throws Exception
	{
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
		if (declared != null)
			declared.forEach((name, command) -> commands.put(name, new PluginCommand(name, command.get("usage"))));
		Bukkit.setServer(server);
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(folder, "plugins/" + description.get("name")), commands);
		// This stub calls only onEnable; a real server calls onLoad before it and onDisable at
		// shutdown, and neither happens here when input ends.
		plugin.onEnable();
		for (String line; (line = input.readLine()) != null; )
		{
			if (line.isBlank())
				continue;
			try
			{
				handle(line.trim().split("\\s+"));
			}
			catch (IllegalArgumentException | IndexOutOfBoundsException e)
			{
				System.out.println("Cannot read '" + line + "': " + (e instanceof IllegalArgumentException ? e.getMessage() : "a word is missing"));
			}
		}
	}

	private void handle(String[] words) throws ReflectiveOperationException
	{
		switch (words[0])
		{
			case "join":
				// Every player joins one world named "world" at 0, 64, 0 with an empty hand,
				// rather than at a saved position.
				server.addPlayer(new Player(words[1], words.length > 2 && words[2].equals("op"), new World("world"), new Location(0, 64, 0)));
				return;
			case "move":
				player(words[1]).teleport(new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
				return;
			case "hold":
				player(words[1]).getInventory().setItemInMainHand(new ItemStack(material(words[2])));
				return;
			case "as":
				command(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
				return;
			case "place":
				call(new BlockPlaceEvent(new Block(material(words[2])), player(words[1])));
				return;
			case "click":
				call(new InventoryClickEvent(player(words[1]), words.length > 2 ? new ItemStack(material(words[2])) : null));
				return;
			case "bucket":
				call(new PlayerBucketEmptyEvent(player(words[1]), material(words[2])));
				return;
			case "sign":
				call(new SignChangeEvent(player(words[1]), String.join(" ", Arrays.copyOfRange(words, 2, words.length)).split("\\|", -1)));
				return;
			case "prime":
				call(new ExplosionPrimeEvent(EntityType.valueOf(words[1].toUpperCase(Locale.ROOT))));
				return;
			default:
				command(server.getConsoleSender(), words);
		}
	}

	// words: the label, then the arguments
	private void command(CommandSender sender, String[] words)
	{
		PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
		if (command == null)
			sender.sendMessage("Unknown command");
		else
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	private void call(Event event) throws ReflectiveOperationException
	{
		server.getPluginManager().callEvent(event);
		System.out.println(event.isCancelled() ? "cancelled" : "allowed");
	}

	private Player player(String name)
	{
		Player player = server.getPlayerExact(name);
		if (player == null)
			throw new IllegalArgumentException("no player " + name + " is online");
		return player;
	}

	private static Material material(String name)
	{
		Material material = Material.matchMaterial(name);
		if (material == null)
			throw new IllegalArgumentException("no material " + name);
		return material;
	}
}
