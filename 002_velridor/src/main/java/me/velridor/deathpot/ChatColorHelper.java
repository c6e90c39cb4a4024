/*
 * Converts '&'-prefixed color codes in a message into Bukkit chat color codes, running one regex
 * replacement per ChatColor value.
 */
package me.velridor.deathpot;

import org.bukkit.ChatColor;

public class ChatColorHelper
{
	public static String replaceColorCodes(String message)
	{
		// replaces '&'-prefixed color codes with the matching ChatColor codes
		
		for (ChatColor color : ChatColor.values()) 

		{
		    message = message.replaceAll(String.format("&%c", color.getChar()), color.toString());
		}
		return message;
	}
      
}
