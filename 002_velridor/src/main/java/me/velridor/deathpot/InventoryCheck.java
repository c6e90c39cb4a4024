/*
 * Main plugin class: on enable it writes the config with its defaults and seeds the alert flag
 * from it. It then registers the splash listener and the three DIPots permissions, and it handles
 * the diptoggle, dipalert and dipreload commands. Both commands and listener share state through
 * PlayerListener's static DIPtoggle and DIPAlert flags. The commands flip those flags in memory
 * only. A reload copies the alert setting back from the config and overwrites whatever /dipalert
 * last set.
 */
package me.velridor.deathpot;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class InventoryCheck extends JavaPlugin {
  
  private static InventoryCheck plugin;

 public static InventoryCheck getPlugin() {
	    return plugin;
	  }

  public final Logger logger = Logger.getLogger("Minecraft");
  public Permission Toggle = new Permission("DIPots.Toggle");
  public Permission Alert = new Permission("DIPots.Alert");
  public Permission ReloadConfig = new Permission("DIPots.Reload");
  /**
   * Read once while the plugin object is constructed; its name and version are reused in the
   * enable and disable log lines.
   */
  PluginDescriptionFile pdfFile = this.getDescription();


  public void onEnable() {
	plugin = this;
	// Copying defaults and then saving writes any missing keys into config.yml, so later
	// getBoolean reads see the default values instead of false.
	this.getConfig().options().copyDefaults(true);
	this.saveConfig(); 
	
	if (!(new File(this.getDataFolder(), "config.yml")).exists()) {saveDefaultConfig();}
    	
	// Runs before the listener is created, so DIPAlert already matches the config by the first
	// splash event.
	CheckAlert();
    this.logger.info(pdfFile.getName() + " " + pdfFile.getVersion() + " enabled");
    // The constructor registers itself with the plugin manager, so no reference needs to be kept
    // here.
    new PlayerListener(this);
    PluginManager pm = getServer().getPluginManager();
    pm.addPermission(Toggle);
    pm.addPermission(Alert);
    pm.addPermission(ReloadConfig);
  }
  
  /**
   * Copies alert-staff.enabled into the static DIPAlert flag; a missing or non-boolean key reads
   * as false and turns alerts off.
   */
  public void CheckAlert(){
	  	  
	  
	  if(this.getConfig().getBoolean("alert-staff.enabled")){
		  PlayerListener.DIPAlert = true;
	  }else if (!this.getConfig().getBoolean("alert-staff.enabled")){
		  PlayerListener.DIPAlert = false;
	  }
	  
  }

  public void onDisable() {
    this.logger.info(pdfFile.getName() + " " + pdfFile.getVersion() + " disabled");
  }

  /**
   * Each command name is tested in its own block. The method always returns true, so Bukkit never
   * shows the usage text, even on a permission failure.
   */
  public boolean onCommand(CommandSender sender,Command cmd,String label,String[] args) {
	  
	  
    if (cmd.getName().equalsIgnoreCase("diptoggle")) {
    	
      if (sender.hasPermission("DIPots.Toggle")) {
        
    	  // DIPtoggle true means blocking is active. Turning it off lets illegal potions through,
    	  // which is why the message says "Enabled!" for the potions.
    	  if (PlayerListener.DIPtoggle) {
        
        PlayerListener.DIPtoggle = false;
        sender.sendMessage(ChatColor.RED + "[" + ChatColorHelper.replaceColorCodes("&eDIPots") + ChatColor.RED + "]" + ChatColor.RED + " Illegal potions are now " + ChatColorHelper.replaceColorCodes("&cEnabled!") + ChatColor.GRAY + " (Plugin Disabled)");
        return true;
        } else if (!PlayerListener.DIPtoggle && cmd.getName().equalsIgnoreCase("diptoggle")) {
        	
        PlayerListener.DIPtoggle = true;
        sender.sendMessage(ChatColor.RED + "[" + ChatColorHelper.replaceColorCodes("&eDIPots") + ChatColor.RED + "]" + ChatColor.GREEN + " Illegal potions are now " + ChatColorHelper.replaceColorCodes("&aDisabled!") + ChatColor.GRAY + " (Plugin Enabled)");
        return true;

        }
    	  
        }
      else {
    	  
        sender.sendMessage(ChatColor.RED + "[" + ChatColorHelper.replaceColorCodes("&eDIPots") + ChatColor.RED + "]" + ChatColor.RED + " Insufficient Permissions");
      }
     }
    
    // The toggle lives only in memory: the next reload or enable resets DIPAlert from the config.
    if (cmd.getName().equalsIgnoreCase("dipalert")) {
    	
         if (sender.hasPermission("DIPots.Alert")) {
        
        		 if (PlayerListener.DIPAlert){
        
        			 PlayerListener.DIPAlert = false;
        			 sender.sendMessage(ChatColor.RED + "[" + ChatColorHelper.replaceColorCodes("&eDIPots") + ChatColor.RED + "]" + ChatColor.RED + " Alerts are now Disabled!");
        
        		} else {
        	
        			PlayerListener.DIPAlert = true;
        		 sender.sendMessage(ChatColor.RED + "[" + ChatColorHelper.replaceColorCodes("&eDIPots") + ChatColor.RED + "]" + ChatColor.GREEN + " Alerts are now Enabled!");

        		}
        
         }
         else {
        
        	sender.sendMessage(ChatColor.RED + "[" + ChatColorHelper.replaceColorCodes("&eDIPots") + ChatColor.RED + "]" + ChatColor.RED + " Insufficient Permissions");
         }
    
       }
    
    if (cmd.getName().equalsIgnoreCase("dipreload")){
        
        if (sender.hasPermission("DIPots.Reload")) {
  
        	// Re-reads config.yml from disk, so blockPotentialIllegalPots takes effect at once;
        	// the CheckAlert call below then refreshes the alert flag.
        	reloadplugin();

        	sender.sendMessage(ChatColor.RED + "[" + ChatColorHelper.replaceColorCodes("&eDIPots") + ChatColor.RED + "]" + ChatColor.GREEN + " Reloaded configuration file!");
        	CheckAlert();
        }
        else {
       
       	sender.sendMessage(ChatColor.RED + "[" + ChatColorHelper.replaceColorCodes("&eDIPots") + ChatColor.RED + "]" + ChatColor.RED + " Insufficient Permissions");
        }
   
      }
    
    return true;
  }

  public void reloadplugin() {
	  
	  this.reloadConfig();
	  
  }
  
}
