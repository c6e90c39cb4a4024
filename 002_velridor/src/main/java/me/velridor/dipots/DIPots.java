/*
 * Loads blocked-potion rules from the plugin config into shared in-memory state, and handles the
 * dipots command that toggles per-player alert and debug flags or reloads the config. On enable it
 * registers the splash listener, which reads blockedPotions, toggledAlert, debug and sendAlerts
 * from this same instance, so loadConfig must fill them before any splash is handled. A reload
 * clears and refills the map in place, so the listener sees the new rules without being registered
 * again.
 */
package me.velridor.dipots;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.velridor.dipots.events.SplashPotion;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class DIPots extends JavaPlugin {

    /**
     * Keyed by the upper-cased config section name. Each value holds the configured display name
     * at index 0 and the amplifier as a decimal string at index 1, where -1 means any amplifier.
     * Only entries whose blocked flag is true are stored.
     */
    public Map<String, ArrayList<String>> blockedPotions = new HashMap<>();
    /**
     * Staff who have switched alerts off; sendAlert skips these players, so being in this list
     * means opted out.
     */
    public List<UUID> toggledAlert = new ArrayList<>();
    /**
     * Players whose splashes print their effect details instead of being checked against the block
     * list.
     */
    public List<UUID> debug = new ArrayList<>();
    public boolean sendAlerts = false;

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(new SplashPotion(this), this);
        getLogger().info(loadConfig(false));
        getLogger().info("Enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("Disabled!");
    }

    public String loadConfig(boolean reload) {
        // Clearing first drops rules that were removed or set to unblocked in the reloaded file.
        // On first load the map is still empty, and saveDefaultConfig writes the bundled file only
        // when none exists yet.
        if (reload) {
            blockedPotions.clear();
            reloadConfig();
        } else saveDefaultConfig();

        for (String potion : getConfig().getConfigurationSection("DIPots.blocked-potions").getKeys(false)) {
            if (getConfig().getBoolean("DIPots.blocked-potions." + potion + ".blocked")) {
                ArrayList<String> rule = new ArrayList<>();
                rule.add(getConfig().getString("DIPots.blocked-potions." + potion + ".name"));
                // Stored as text so both fields fit one list, and the listener parses it back; for
                // example, amplifier 1 is stored as "1".
                rule.add(String.valueOf(getConfig().getInt("DIPots.blocked-potions." + potion + ".amplifier")));
                blockedPotions.put(potion.toUpperCase(), rule);
            }
        }

        // When this is false the listener still cancels blocked potions but sends no alerts, and
        // the alert subcommand refuses to toggle.
        sendAlerts = getConfig().getBoolean("DIPots.send-alerts");
        return reload ? "Successfully reloaded config.yml!" : "Successfully loaded config.yml!";
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("dipots")) {
            boolean isPlayer = sender instanceof Player;
            boolean isAdmin = sender.hasPermission("dipots.admin");

            if (args.length == 0) { // If there are no arguments, send the help message
                if (sender.hasPermission("dipots.staff"))
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/DIPots alert"));
                if (sender.hasPermission("dipots.admin")) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/DIPots debug"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6/DIPots reload"));
                }
            } else if (args.length == 1) { // If there is only one argument
                // Every one-argument form, reload included, needs a player, so the console cannot
                // reload through this command.
                if (!isPlayer) {
                    sender.sendMessage("Only players can use this command!");
                    return true;
                }
                Player player = (Player) sender;

                if (args[0].equalsIgnoreCase("alert")) { // Handle alert toggle
                    if (!sendAlerts) {
                        sender.sendMessage(ChatColor.RED + "DIPots Alerts are disabled!");
                        return true;
                    }
                    // True means the player was opted out, so removing them turns alerts back on,
                    // which is why the true branch says Enabled.
                    boolean toggled = toggledAlert.contains(player.getUniqueId());
                    if (toggled) toggledAlert.remove(player.getUniqueId());
                    else toggledAlert.add(player.getUniqueId());
                    player.sendMessage(
                            toggled ?
                                    ChatColor.translateAlternateColorCodes('&', "&aEnabled DIPots Alerts!") :
                                    ChatColor.translateAlternateColorCodes('&', "&cDisabled DIPots Alerts!"));
                }

                if (args[0].equalsIgnoreCase("debug")) { // Handle debug toggle
                    if (!isAdmin) {
                        player.sendMessage(ChatColor.RED + "Insufficient permission.");
                        return true;
                    }
                    // Here membership means debug is on, so the true branch removes the player and
                    // reports Disabled.
                    boolean toggled = debug.contains(player.getUniqueId());
                    if (toggled) debug.remove(player.getUniqueId());
                    else debug.add(player.getUniqueId());
                    player.sendMessage(
                            toggled ?
                                    ChatColor.translateAlternateColorCodes('&', "&cDisabled DIPots Debug!") :
                                    ChatColor.translateAlternateColorCodes('&', "&aEnabled DIPots Debug!"));
                }

                if (args[0].equalsIgnoreCase("reload")) { // Handle config reload
                    if (!isAdmin) {
                        sender.sendMessage(ChatColor.RED + "Insufficient permission.");
                        return true;
                    }
                    sender.sendMessage(loadConfig(true));
                }
            }
            // Two or more arguments and unknown subcommands reach here without any reply;
            // returning true stops Bukkit from showing the command's usage text.
            return true;
        }
        return false;
    }
}
