/*
 * Cancels potion splashes thrown by players when a thrown effect matches a blocked rule held by
 * the plugin, then tells staff who have not opted out. The handler reads the plugin's shared map
 * and lists on every event, so changes made by the command apply from the next splash. Players in
 * debug mode get the effect list printed instead, and their potions are never blocked.
 */
package me.velridor.dipots.events;

import me.velridor.dipots.DIPots;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.potion.PotionEffect;

public class SplashPotion implements Listener {

    DIPots plugin;

    public SplashPotion(DIPots plugin) {
        this.plugin = plugin;
    }

    public void sendAlert(Player player, String ptEffect) {
        // Only names that are map keys produce an alert. The message shows the configured display
        // name rather than the effect type.
        if (!plugin.blockedPotions.containsKey(ptEffect.toUpperCase())) return;
        String actualPotion = plugin.blockedPotions.get(ptEffect.toUpperCase()).get(0);
        for (Player online : Bukkit.getOnlinePlayers()) {
            if (online.hasPermission("dipots.staff") && !plugin.toggledAlert.contains(online.getUniqueId())) {
                online.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6DIPots: &c" + player.getName() + " &7threw &8[&c" + actualPotion + "&8]"));
            }
        }
    }

    @EventHandler
    public void onSplashPotion(PotionSplashEvent event) {
        if (event.getPotion().getShooter() instanceof Player) {
            Player player = (Player) event.getPotion().getShooter();
            // Returning here skips the block check entirely, so a debug player's potion always
            // lands.
            if (plugin.debug.contains(player.getUniqueId())) {
                player.sendMessage(ChatColor.RED + event.getPotion().getEffects().toString());
                player.sendMessage("---------------------------------");
                event.getPotion().getEffects().forEach(effect -> player.sendMessage(effect.getType().getName() + " | AMPLIFIER: " + effect.getAmplifier()));
                player.sendMessage("---------------------------------");
                player.sendMessage("DONE!");
                return;
            }
        }
        if (!(event.getPotion().getShooter() instanceof Player)) return;
        Player player = (Player) event.getPotion().getShooter();
        String thePotion = null;
        // Effects whose type name is not a key, or whose amplifier misses its rule, are passed over
        // until one matches.
        for (PotionEffect effect : event.getPotion().getEffects()) {
            if (!plugin.blockedPotions.containsKey(effect.getType().getName().toUpperCase())) continue;
            boolean amplifierCheck = true;
            // An amplifier of -1 blocks every strength; otherwise the levels must match. For
            // example, a rule with 1 blocks amplifier 1 but lets amplifier 0 through, leaving
            // thePotion null.
            if (Integer.parseInt(plugin.blockedPotions.get(effect.getType().getName().toUpperCase()).get(1)) == -1) amplifierCheck = false;
            if (amplifierCheck) {
                if (effect.getAmplifier() == Integer.parseInt(plugin.blockedPotions.get(effect.getType().getName().toUpperCase()).get(1))) {
                    thePotion = effect.getType().getName().toUpperCase();
                }
            } else {
                thePotion = effect.getType().getName().toUpperCase();
            }
            if (thePotion != null) break;
        }
        if (thePotion == null) {
            // As a fallback, the whole effect list's string form, upper-cased, is looked up as a
            // key; if it is not one, the splash goes ahead unchanged.
            if (!plugin.blockedPotions.containsKey(event.getPotion().getEffects().toString().toUpperCase())) return;
            thePotion = event.getPotion().getEffects().toString().toUpperCase();
        }
        // The splash is cancelled whether or not alerts are enabled.
        event.setCancelled(true);
        if (plugin.sendAlerts) {
            sendAlert(player, thePotion);
        }
    }
}
