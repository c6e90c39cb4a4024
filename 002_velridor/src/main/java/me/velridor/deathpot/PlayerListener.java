/*
 * Intercepts splash potions and, while blocking is on, cancels those whose effects match a list of
 * name fragments or that carry no effects at all. It then broadcasts, for each affected player, an
 * alert naming the thrower to holders of DIPots.Alert.
 */
package me.velridor.deathpot;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PotionSplashEvent;

public class PlayerListener implements Listener {
	
	private final InventoryCheck plugin;
	   /**
	    * Master switch flipped by /diptoggle; it starts true, so blocking is on at load.
	    */
	   public static boolean DIPtoggle = true;
	   /**
	    * Starts false until InventoryCheck.CheckAlert copies the config value in.
	    */
	   public static boolean DIPAlert;
	
	
  public PlayerListener(final InventoryCheck plugin)
  {
	    plugin.getServer().getPluginManager().registerEvents(this, plugin);
	    this.plugin = plugin;
  }

  
  @SuppressWarnings("deprecation")
@EventHandler
  public void onSplash(PotionSplashEvent event)
  {
    // Both the runtime switch and the config key must be true; the empty-effect check below is
    // nested here too, so it is skipped as well when either is false.
    if (DIPtoggle && this.plugin.getConfig().getBoolean("blockPotentialIllegalPots")) {
    	
	    // Matches are found by substring on the effect collection's string form, so "REGEN" also
	    // matches any effect name that merely contains it.
	    if (
	    	event.getPotion().getEffects().toString().contains("JUMP") || 
	    	event.getPotion().getEffects().toString().contains("REGEN") || 
	    	event.getPotion().getEffects().toString().contains("FIRE") || 
	    	event.getPotion().getEffects().toString().contains("NIGHT")
	      ) {
	      
	      // Cancelling stops the effect from reaching every entity in the splash radius.
	      event.setCancelled(true);
	       
		     // One alert is sent per affected player, so a potion hitting three players produces
		     // three broadcast lines.
		     for (LivingEntity entity : event.getAffectedEntities()) {
		      
		      if (entity instanceof Player) {
		        Player targetPlayer = (Player)entity;

					  // The two config terms cancel out, so only DIPAlert decides whether an alert
					  // is sent.
					  if ((this.plugin.getConfig().getBoolean("alert-staff.enabled")) && (DIPAlert) || 
							    (!this.plugin.getConfig().getBoolean("alert-staff.enabled")) && (DIPAlert)) {
		        		  
					    // The name is cut out of the shooter's text form: the text
					    // "CraftPlayer{name=Steve}" would become "Steve".
					    String shooterText = event.getPotion().getShooter().toString();
					    String withoutPrefix = shooterText.replaceFirst("CraftPlayer","");
						String shooterName = withoutPrefix.replaceAll("name=|[{}]", "");
						
						// The permission argument limits delivery to holders of DIPots.Alert.
						Bukkit.broadcast(
	                             ChatColor.RED + "[" + ChatColorHelper.replaceColorCodes("&eDIPots") + ChatColor.RED + "] " +
		                         ChatColor.AQUA + shooterName + ChatColor.translateAlternateColorCodes('&', "&d threw a potential illegal potion on ") +
		                         ChatColor.BLUE + targetPlayer.getName() + ChatColor.translateAlternateColorCodes('&', "&d!"), "DIPots.Alert"
		                  			);

		                }
		              }
		            }

		          }
		        
		        // An empty effect list prints as "[]", so potions with no effects are cancelled
		        // and reported as illegal.
		        if (event.getPotion().getEffects().toString().contains("[]")) {
		          
		        	event.setCancelled(true);
		          
		        	for (LivingEntity entity : event.getAffectedEntities()) {
		            
		        		if (entity instanceof Player) {
		              
		        			Player targetPlayer = (Player)entity;

				                 if ((this.plugin.getConfig().getBoolean("alert-staff.enabled")) && (DIPAlert) || 
				                     (!this.plugin.getConfig().getBoolean("alert-staff.enabled")) && (DIPAlert)) {
				                	 
				              	    String shooterText = event.getPotion().getShooter().toString();
				    				String withoutPrefix = shooterText.replaceFirst("CraftPlayer","");
									String shooterName = withoutPrefix.replaceAll("name=|[{}]", "");
				    					    				
				                	Bukkit.broadcast(
			                             ChatColor.RED + "[" + ChatColorHelper.replaceColorCodes("&eDIPots") + ChatColor.RED + "] " +
			                             ChatColor.AQUA + shooterName + ChatColor.translateAlternateColorCodes('&', "&d threw an illegal potion on ") +
			                                   ChatColor.BLUE + targetPlayer.getName() + ChatColor.translateAlternateColorCodes('&', "&d!"), "DIPots.Alert");
				                	

						 }
					 }
				 }
			 }
		 }
    }
  

}
