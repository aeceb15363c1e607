// Stand-in for the Bukkit server API: top-level YAML keys of a file, over defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	private final File file;
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;
	private boolean copyDefaults;

	public FileConfiguration(File file, InputStream defaults)
	{
		try (defaults)
		{
			this.file = file;
			this.values = read(file.exists() ? Files.readString(file.toPath()) : "");
			this.defaults = read(new String(defaults.readAllBytes(), "UTF-8"));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	private static Map<String, Object> read(String yaml)
	{
		Map<String, Object> map = new Yaml().load(yaml);
		return map == null ? new LinkedHashMap<>() : map;
	}

	public FileConfiguration options()
	{
		return this;
	}

	// true: save() also writes the keys that the file lacks, with their defaults
	public void copyDefaults(boolean copyDefaults)
	{
		this.copyDefaults = copyDefaults;
	}

	private Object get(String key)
	{
		return values.containsKey(key) ? values.get(key) : defaults.get(key);
	}

	public String getString(String key)
	{
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	public List<String> getStringList(String key)
	{
		List<String> list = new ArrayList<>();
		if (get(key) instanceof List)
			for (Object item : (List<?>) get(key))
				list.add(String.valueOf(item));
		return list;
	}

	public void set(String key, Object value)
	{
		// Storing null keeps the key here with a null value, whereas Bukkit's set with null
		// removes the key.
		values.put(key, value);
	}

	public void save()
	{
		Map<String, Object> out = new LinkedHashMap<>(values);
		if (copyDefaults)
			defaults.forEach(out::putIfAbsent);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try
		{
			Files.writeString(file.toPath(), new Yaml(options).dump(out));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
