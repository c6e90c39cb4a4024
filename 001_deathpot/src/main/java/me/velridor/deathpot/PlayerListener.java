/*
 * Hands out random rewards for block breaks. MineReward filters each BlockBreakEvent by game mode,
 * block type and world using Data, rolls against the configured chance, then picks one reward
 * number from Data.LuckyCount. It then sends that reward's broadcast and private message, runs its
 * console commands and gives its items. Apart from those two texts, each reward's settings are
 * read from the live config under LuckyRewards.<number> at the moment of the win. The static
 * result field holds the roll and then the chosen reward number, which is passed on to
 * inventoryFull and giveItemStack.
 */
package me.velridor.deathpot;

import java.util.ArrayList;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

@SuppressWarnings("deprecation")
public class PlayerListener implements Listener
{
    Main plugin;
    /**
     * Shared static holder for the last roll and then the chosen reward number; the reward steps
     * read it right after the pick.
     */
    public static Integer result;

    public PlayerListener(Main plugin)
    {
    	// Registers this instance for the BlockBreakEvent handler below; the plugin field is set
    	// next and is used only once events fire.
    	plugin.getServer().getPluginManager().registerEvents(this, plugin);
    	this.plugin = plugin;
    }
    
    /**
     * Set to true whenever inventoryFull removes a junk material.
     */
    public static Boolean removedAnything = false;
    
    // the last roll is kept in result; a win then sets result to the number of the reward that it picks
    public static int randInt(int min, int max) 
    {
        // nextInt's upper bound is exclusive, so max + 1 makes max reachable: randInt(1, 50)
        // returns 1 to 50 and randInt(0, 3) returns an index from 0 to 3.
        result = ThreadLocalRandom.current().nextInt(min, max + 1);
        return result;
    }
    
    @EventHandler(priority = EventPriority.HIGH)
    public void MineReward(BlockBreakEvent e)
    {
		Player p = e.getPlayer();
		Material b = e.getBlock().getType();
		String gamemode = p.getGameMode().name();
		
		// All four filters must pass: game mode listed, lucky rewards enabled, block type in the
		// mode's list, and world not disabled. If lucky rewards are off the game mode list is
		// empty, so the first test already fails.
		if(Data.GameMode.contains(gamemode.toUpperCase()) && Data.LuckyRewards && Data.LuckyModeBlocks.contains(b.toString().toUpperCase()) && !Data.Worlds.contains(p.getWorld().getName().toLowerCase()))
		{
			if(Data.x2)
			{
				if(Data.x2Chance.contains(b.toString().toUpperCase()))
				{
					// Blocks in the x2 list roll against half the chance using integer division:
					// chance 100 gives 50, so a win is 1 in 50; chance 7 gives 3.
					Integer newChance = Data.chance / 2;
					if(randInt(1, newChance) == 1)
					{
						Integer size = Data.LuckyCount.size();			
						// Picks a random index into LuckyCount and stores the reward number found
						// there in result, overwriting the roll; for LuckyCount [1, 4, 9] and
						// index 2, result becomes 9 and reward 9's broadcast is used.
						String theBroadcast = Data.LuckyBroadcast.get(result = Data.LuckyCount.get(randInt(0, size - 1))).replaceAll("%player%", p.getName());
						String theMessage = Data.LuckyMessage.get(result).replaceAll("%player%", p.getName());
						
						// An empty text or the literal [] means no broadcast for this reward; the
						// same rule applies to the private message below.
						if(Data.LuckyBroadcast.get(result).length() > 0 && !Data.LuckyBroadcast.get(result).equals("[]"))
						{					
							Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', Data.prefix + " " + theBroadcast));
						}
						
						if(Data.LuckyMessage.get(result).length() > 0 && !Data.LuckyMessage.get(result).equals("[]")){
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', Data.prefix + " " + theMessage));
						}
						
						// Runs before the item step so a full inventory can lose its junk first,
						// leaving room for giveItemStack.
						if(plugin.getConfig().getBoolean("LuckyRewards." + result + ".freeInventorySpace"))
						{
							inventoryFull(p, result);
						}
						
						
						// Each listed command runs as the console with %player% replaced by the
						// winner's name.
						if(plugin.getConfig().getString("LuckyRewards." + result + ".command") != "[]" && plugin.getConfig().getStringList("LuckyRewards." + result + ".command").size() > 0){
							
							for(String s : (plugin.getConfig().getStringList("LuckyRewards." + result + ".command")))
							{
								Bukkit.dispatchCommand(Bukkit.getConsoleSender(), s.replaceAll("%player%", p.getName()));
							}
						}
						
						if(plugin.getConfig().getBoolean("LuckyRewards." + result + ".ItemStack.enabled"))
						{
							giveItemStack(p, result);
						}
						
					}
				}
				else
				{
					// x2 is on but this block is not in the x2 list, so the full chance applies;
					// the reward steps match the branch above.
					if(randInt(1, (Data.chance)) == 1)
					{
						Integer size = Data.LuckyCount.size();			
						String theBroadcast = Data.LuckyBroadcast.get(result = Data.LuckyCount.get(randInt(0, size - 1))).replaceAll("%player%", p.getName());
						String theMessage = Data.LuckyMessage.get(result).replaceAll("%player%", p.getName());
						
						if(Data.LuckyBroadcast.get(result).length() > 0 && !Data.LuckyBroadcast.get(result).equals("[]"))
						{					
							Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', Data.prefix + " " + theBroadcast));
						}
						
						if(Data.LuckyMessage.get(result).length() > 0 && !Data.LuckyMessage.get(result).equals("[]")){
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', Data.prefix + " " + theMessage));
						}
						
						if(plugin.getConfig().getBoolean("LuckyRewards." + result + ".freeInventorySpace"))
						{
							inventoryFull(p, result);
						}
						
						if(plugin.getConfig().getString("LuckyRewards." + result + ".command") != "[]" && plugin.getConfig().getStringList("LuckyRewards." + result + ".command").size() > 0){
							
							for(String s : (plugin.getConfig().getStringList("LuckyRewards." + result + ".command")))
							{
								Bukkit.dispatchCommand(Bukkit.getConsoleSender(), s.replaceAll("%player%", p.getName()));
							}
						}
						
						if(plugin.getConfig().getBoolean("LuckyRewards." + result + ".ItemStack.enabled"))
						{
							giveItemStack(p, result);
						}
					}
				}
				
			}
			else
			{
				// x2 disabled: a roll from 1 to chance, so chance 100 wins 1 time in 100, followed
				// by the same reward steps as above.
				if(randInt(1, (Data.chance)) == 1)
				{
					Integer size = Data.LuckyCount.size();			
					String theBroadcast = Data.LuckyBroadcast.get(result = Data.LuckyCount.get(randInt(0, size - 1))).replaceAll("%player%", p.getName());
					String theMessage = Data.LuckyMessage.get(result).replaceAll("%player%", p.getName());
					
					if(Data.LuckyBroadcast.get(result).length() > 0 && !Data.LuckyBroadcast.get(result).equals("[]"))
					{					
						Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', Data.prefix + " " + theBroadcast));
					}
					
					if(Data.LuckyMessage.get(result).length() > 0 && !Data.LuckyMessage.get(result).equals("[]")){
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Data.prefix + " " + theMessage));
					}
					
					if(plugin.getConfig().getBoolean("LuckyRewards." + result + ".freeInventorySpace"))
					{
						inventoryFull(p, result);
					}
					
					if(plugin.getConfig().getString("LuckyRewards." + result + ".command") != "[]" && plugin.getConfig().getStringList("LuckyRewards." + result + ".command").size() > 0){
						
						for(String s : (plugin.getConfig().getStringList("LuckyRewards." + result + ".command")))
						{
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), s.replaceAll("%player%", p.getName()));
						}
					}
					
					if(plugin.getConfig().getBoolean("LuckyRewards." + result + ".ItemStack.enabled"))
					{
						giveItemStack(p, result);
					}
				}
			}
		}
    }
    
    /**
     * Acts only when the main inventory has no empty slot. Checks junk materials in a fixed order
     * (stone, cobblestone, dirt, gravel, log, log_2, wood, sand, grass) and removes every stack of
     * the first one found, so at most one material goes per call. If none is removed, because none
     * is held or junk removal is off, the held item may go to the ender chest instead.
     */
    public void inventoryFull(Player p, Integer result)
    {
		if(p.getInventory().firstEmpty() == -1)
		{
			PlayerInventory pI = p.getInventory();
			// Used in each junk case with %block% replaced by the material's name; an empty text
			// or [] sends nothing.
			String removedMessage = plugin.getConfig().getString("message.FISMessage");
			
			if(pI.contains(Material.STONE) && Data.FISConfigJunk)
			{
				// PlayerInventory.remove(Material) clears all stacks of that type, not just one
				// item.
				pI.remove(Material.STONE);
				
				if(removedMessage.length() > 0 && !removedMessage.equals("[]"))
				{
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Data.prefix + " " + removedMessage.replaceAll("%block%", "stone")));	
				}
				
				removedAnything = true;
			}
			else if(pI.contains(Material.COBBLESTONE) && Data.FISConfigJunk)
			{
				pI.remove(Material.COBBLESTONE);
				
				if(removedMessage.length() > 0 && !removedMessage.equals("[]"))
				{
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Data.prefix + " " + removedMessage.replaceAll("%block%", "cobblestone")));	
				}
				
				removedAnything = true;
			}
			else if(pI.contains(Material.DIRT) && Data.FISConfigJunk)
			{
				pI.remove(Material.DIRT);
				
				if(removedMessage.length() > 0 && !removedMessage.equals("[]"))
				{
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Data.prefix + " " + removedMessage.replaceAll("%block%", "dirt")));	
				}
				
				removedAnything = true;
			}
			else if(pI.contains(Material.GRAVEL) && Data.FISConfigJunk)
			{
				pI.remove(Material.GRAVEL);
				
				if(removedMessage.length() > 0 && !removedMessage.equals("[]"))
				{
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Data.prefix + " " + removedMessage.replaceAll("%block%", "gravel")));	
				}
				
				removedAnything = true;
			}
			else if(pI.contains(Material.LOG) && Data.FISConfigJunk)
			{
				pI.remove(Material.LOG);
				
				if(removedMessage.length() > 0 && !removedMessage.equals("[]"))
				{
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Data.prefix + " " + removedMessage.replaceAll("%block%", "log")));	
				}
				
				removedAnything = true;
			}
			else if(pI.contains(Material.LOG_2) && Data.FISConfigJunk)
			{
				pI.remove(Material.LOG_2);
				
				if(removedMessage.length() > 0 && !removedMessage.equals("[]"))
				{
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Data.prefix + " " + removedMessage.replaceAll("%block%", "log")));	
				}
				
				removedAnything = true;
			}
			else if(pI.contains(Material.WOOD) && Data.FISConfigJunk)
			{
				pI.remove(Material.WOOD);
				
				if(removedMessage.length() > 0 && !removedMessage.equals("[]"))
				{
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Data.prefix + " " + removedMessage.replaceAll("%block%", "wood")));	
				}
				
				removedAnything = true;
			}
			else if(pI.contains(Material.SAND) && Data.FISConfigJunk)
			{
				pI.remove(Material.SAND);
				
				if(removedMessage.length() > 0 && !removedMessage.equals("[]"))
				{
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Data.prefix + " " + removedMessage.replaceAll("%block%", "sand")));	
				}
				
				removedAnything = true;
			}
			else if(pI.contains(Material.GRASS) && Data.FISConfigJunk)
			{
				pI.remove(Material.GRASS);
				
				if(removedMessage.length() > 0 && !removedMessage.equals("[]"))
				{
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Data.prefix + " " + removedMessage.replaceAll("%block%", "grass")));	
				}
				
				removedAnything = true;
			}
		
			else if(p.getEnderChest().firstEmpty() != -1 && Data.FISConfigEnderchest)
			{
				ItemStack is = new ItemStack(p.getItemInHand());
				ItemStack enderchest = new ItemStack(Material.ENDER_CHEST, 1);
				// The copy is made before the slot is cleared, so the item survives the move.
				p.getInventory().clear(p.getInventory().getHeldItemSlot());
		        p.getEnderChest().addItem(is);
		        p.getWorld().dropItem(p.getLocation(), enderchest);
		        if(Data.addToEnderchest.length() > 0 && !Data.addToEnderchest.equals("[]")){
		        	p.sendMessage(ChatColor.translateAlternateColorCodes('&', Data.prefix + " " + Data.addToEnderchest));
		        }
			}
			
		}
    }
    
    public static String stripNonDigits(final CharSequence input)
    {
        // Same digit filter as Main.stripNonDigits; DURABILITY 3 gives 3.
        final StringBuilder sb = new StringBuilder(input.length());
        for(int i = 0; i < input.length(); i++){
          final char c = input.charAt(i);
          if(c >= '0' && c <= '9'){
            sb.append(c);
          }
        }
        return sb.toString();
    }
	
    /**
     * Builds and gives each item defined under LuckyRewards.<result>.ItemStack, finding item ids
     * from keys that carry a name entry. Each item takes its amount, material, lore, enchantments
     * and display name from the config; it goes into the inventory when a slot is free, and
     * otherwise is dropped if dropIfInvFull is set.
     */
    @SuppressWarnings("deprecation")
	public void giveItemStack(Player p, Integer result)
    {
    	// Counts drop messages sent, so the inventory-full drop message goes out at most once per
    	// call even when several items drop.
    	Integer count = 0;
    	if(plugin.getConfig().getBoolean("LuckyRewards." + result + ".ItemStack.enabled"))
    	{
    		ArrayList<String> ISNames = new ArrayList<String>();
    		
    		for(String key : plugin.getConfig().getKeys(true))
    		{
    			// getKeys(true) lists deep keys, so LuckyRewards.2.ItemStack.sword.name yields
    			// item id sword once the prefix and the .name suffix are stripped.
    			if(key.contains("LuckyRewards." + result + ".ItemStack.")  && key.contains("name"))
    			{
    				String withoutPrefix = key.replaceAll("LuckyRewards." + result + ".ItemStack.", "");
    				String itemName = withoutPrefix.replaceAll(".name", "");
    				ISNames.add(itemName);
    			}
    		}
    		
    		for(String s : ISNames)
    		{
    			Integer amount = plugin.getConfig().getInt("LuckyRewards." + result + ".ItemStack." + s + ".amount");
    			String item = plugin.getConfig().getString("LuckyRewards." + result + ".ItemStack." + s + ".item");
    			
    			// Material.getMaterial expects the enum name, hence the upper-casing: item
    			// diamond_sword becomes DIAMOND_SWORD.
    			ItemStack is = new ItemStack(Material.getMaterial(item.toUpperCase()), amount);
    			ItemMeta im = is.getItemMeta();
			
    			ArrayList<String> lore = new ArrayList<String>();
    			
    			if(plugin.getConfig().getStringList("LuckyRewards." + result + ".ItemStack." + s + ".lore").size() > 0 && plugin.getConfig().getString("LuckyRewards." + result + ".ItemStack." + s + ".lore") != "[]")
    			{
    				for(String line : plugin.getConfig().getStringList("LuckyRewards." + result + ".ItemStack." + s + ".lore"))
    				{
    					lore.add(ChatColor.translateAlternateColorCodes('&', line));
    				}
    			}
			
    			if(plugin.getConfig().getStringList("LuckyRewards." + result + ".ItemStack." + s + ".enchantment").size() > 0 && plugin.getConfig().getString("LuckyRewards." + result + ".ItemStack." + s + ".enchantment") != "[]")
    			{
    				for(String enchantment : plugin.getConfig().getStringList("LuckyRewards." + result + ".ItemStack." + s + ".enchantment"))
    				{
					
    					// Each entry holds a name and a level: DURABILITY 3 gives level 3,
    					// removing 3 leaves DURABILITY and a space, and stripping whitespace
    					// leaves DURABILITY. An entry with no digits gives an empty string, which
    					// parseInt rejects.
    					Integer level = Integer.parseInt(stripNonDigits(enchantment));
    					String withoutLevel = enchantment.replaceAll(level.toString(), "");
    					String enchantmentName = withoutLevel.replaceAll("\\s+","");
					
    					try
    					{
    						// The true argument lets the level exceed the enchantment's normal
    						// maximum; any exception is logged and the next entry is tried.
    						im.addEnchant(Enchantment.getByName(enchantmentName.toUpperCase()), level, true);
    					} catch(Exception ex) {
    						plugin.logger.info("Invalid enchantment(s) in LuckyReward." + result + ".ItemStack." + s + "enchantment");
    					}
    				}
    			}
			
    			if(plugin.getConfig().getString("LuckyRewards." + result + ".ItemStack." + s + ".name").length() > 0 && plugin.getConfig().getString("LuckyRewards." + result + ".ItemStack." + s + ".name") != "[]")
    			{
    				im.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("LuckyRewards." + result + ".ItemStack." + s + ".name")));
    			}
			
    			// Lore is always set, so an item with no configured lore gets an empty lore list.
    			im.setLore(lore);
    			is.setItemMeta(im);
			
    			// A free slot is checked before each item, so once the inventory fills, the
    			// remaining items take the drop path.
    			if(p.getInventory().firstEmpty() != -1)
    			{
    				p.getInventory().addItem(is);
    			}
    			else
    			{
    				if(p.getInventory().firstEmpty() == -1 && plugin.getConfig().getBoolean("LuckyRewards." + result + ".ItemStack." + s + ".dropIfInvFull" ))
    				{
    					p.getWorld().dropItem(p.getLocation(), is);
    					if(plugin.getConfig().getString("LuckyRewards." + result + ".ItemStack.itemstackInvFullDropMsg", "").length() > 0 && !plugin.getConfig().getString("LuckyRewards." + result + ".ItemStack.itemstackInvFullDropMsg").equals("[]") && count == 0){
    						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Data.prefix + " " + plugin.getConfig().getString("LuckyRewards." + result + ".ItemStack.itemstackInvFullDropMsg")));
    						count += 1;
    					}
    				}
    			}
    		}
    	}
    }
}
