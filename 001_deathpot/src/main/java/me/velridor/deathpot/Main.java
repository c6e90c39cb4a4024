/*
 * Plugin entry point: on enable it writes the default config if needed, copies its values into
 * Data, then registers PlayerListener and the Data.All permission. loadConfigData has to run
 * before the listener sees events, since the listener's filters read only Data. The MineReward or
 * mr command shows operators the current mode, chance and x2 setting.
 */
package me.velridor.deathpot;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
	/**
	 * Set in onEnable so other classes can reach this instance through getPlugin.
	 */
	private static Main plugin;

	public static Main getPlugin() {
	  return plugin;
	}

	public final Logger logger = Logger.getLogger("Minecraft");
	PluginDescriptionFile pdfFile = this.getDescription(); 	 // Plugin's descriptionfile, so we can access the plugin's name and version
	
	public void loadConfigData()
	{
		//Message
		Data.prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("message.prefix"));
		
		// Lucky Rewards
		Data.LuckyRewards = getConfig().getBoolean("LuckyRewards.config.enabled");
		// When lucky rewards are off nothing further is read, so every list stays empty and
		// chance, mode and x2 stay null.
		if(Data.LuckyRewards)
		{
			Data.LuckyMode = getConfig().getString("LuckyRewards.config.mode");
			Data.chance = getConfig().getInt("LuckyRewards.config.chance");
			Data.addToEnderchest = getConfig().getString("message.FISEnderchestMessage");
			Data.FISConfigJunk = getConfig().getBoolean("FISConfig.removeJunk");
			Data.FISConfigEnderchest = getConfig().getBoolean("FISConfig.enderchest");
			// Upper-cased so they match GameMode.name() in the listener.
			for(String s : getConfig().getStringList("misc.GameModes"))
			{
				Data.GameMode.add(s.toUpperCase());
			}
			
			if(getConfig().getBoolean("LuckyRewards.config.x2Chance"))
			{	
				Data.x2 = true;
				for(String s : getConfig().getStringList("mode.x2Chance")){
					Data.x2Chance.add(s.toUpperCase());
				}
			}
			else
			{
				Data.x2 = false;
			}
			
			// Deep key scan: a key such as LuckyRewards.3.broadcast yields reward number 3 from
			// its digits, and that number is recorded once for each broadcast key.
			for(String key : getConfig().getKeys(true))
			{
				if(key.contains("LuckyRewards.") && key.contains("broadcast"))
				{
					Integer rewardNumber = Integer.parseInt(stripNonDigits(key));
					Data.LuckyBroadcast.put(rewardNumber, getConfig().getString("LuckyRewards." + rewardNumber + ".broadcast"));
					Data.LuckyMessage.put(rewardNumber, getConfig().getString("LuckyRewards." + rewardNumber + ".message", ""));
					Data.LuckyCount.add(rewardNumber);
				}
			}
			
			// The block list is chosen by the mode name, so a mode set to ores reads the list at
			// mode.ores.
			for(String s : getConfig().getStringList("mode." + Data.LuckyMode))
			{
				Data.LuckyModeBlocks.add(s.toUpperCase());
			}
			
			if(!getConfig().getStringList("misc.disabledInWorlds").isEmpty())
			{
				for(String s : getConfig().getStringList("misc.disabledInWorlds"))
				{
					Data.Worlds.add(s.toLowerCase());
				}
			}
		}
	}
	
	ArrayList<String> test = new ArrayList<String>();
	
	@Override
	public void onEnable()
	{
		plugin = this;
		saveDefaultConfig();
		if(!new File(getDataFolder(), "config.yml").exists())
		{
			getConfig().options().copyHeader(true);
			saveDefaultConfig();
		}
		
		loadConfigData();

		logger.info(pdfFile.getName() + " " + pdfFile.getVersion() + " enabled");
		
		new PlayerListener(this);
	
		PluginManager pm = getServer().getPluginManager();
		pm.addPermission(Data.All);
	}
	
	@Override
	public void onDisable() {
		logger.info(pdfFile.getName() + " " + pdfFile.getVersion() + " disabled");
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// Only operators get a reply, and every path returns false.
		if((cmd.getName().equalsIgnoreCase("MineReward") || cmd.getName().equalsIgnoreCase("mr")) && sender.isOp()) 
		{
		    if(Data.LuckyRewards){
		    	// Chance is shown as 1/chance because the listener wins when a roll from 1 to
		    	// chance equals 1.
		    	sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6Mode: &b" + Data.LuckyMode + " &e| &6Chance: &b1/" + Data.chance + " &e| &62x Chance: &b" + Data.x2));
		    	sender.sendMessage(ChatColor.GOLD + "x2 Chance = when someone breaks a certain block which is set in the config.");
		    	sender.sendMessage(ChatColor.GREEN + "MineReward v1.0");
		    }
		    else
		    {
		    	sender.sendMessage(ChatColor.RED + "MineReward+ Lucky rewards disabled!");
		    }
		    
		    for(String s : test)
		    {
		    	sender.sendMessage(s);
		    }
		    return false;		
		}
		return false;
	}

	//this is a static method so you can call it from any class by typing: Main.method()
	public static String stripNonDigits(final CharSequence input)
	{
  	    // Keeps only ASCII digits in their order, so LuckyRewards.12.broadcast gives 12; input
  	    // with no digits gives an empty string.
  	    final StringBuilder sb = new StringBuilder(input.length());
  	    for(int i = 0; i < input.length(); i++)
  	    {
  	    	final char c = input.charAt(i);
  	    	if(c >= '0' && c <= '9')
  	    	{
  	    		sb.append(c);
  	    	}
  	    }
  	    return sb.toString();
	 }
	 
	 /**
	  * Only re-reads the config file; Data's fields keep their values, while the listener's direct
	  * config reads see the new file.
	  */
	 public void reloadplugin() 
	 {
		 // Reloads config
		 reloadConfig();
	 }

}
