// Stand-in for the Bukkit server API: who sends a command; this one is the console, which prints what it is sent.
package org.bukkit.command;

public class CommandSender
{
	public void sendMessage(String message)
	{
		System.out.println(message);
	}
}
