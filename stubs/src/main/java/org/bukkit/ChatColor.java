// Stand-in for the Bukkit server API: chat colour codes.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor
{
	// alt followed by a colour (0-9, a-f) or format (k-o, r) code becomes the section sign and that code
	public static String translateAlternateColorCodes(char alt, String text)
	{
		// Keeps the code's case; Bukkit lowercases it.
		return text.replaceAll(Pattern.quote(String.valueOf(alt)) + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
	}
}
