package fyi.sugar.pluginshield;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Class to handle the plugin blocking features
 * Loads list of commands from config.yml
 */
public class BlockCommands implements Listener {


	/**
	 * Looked up from the loaded plugin instance, so this listener must be created after Prime is
	 * loaded.
	 */
	private Prime plugin = Prime.getPlugin(Prime.class);
    ConfigManager cm;
	
	@EventHandler
	public void onBlockCommand(PlayerCommandPreprocessEvent event) {
    	
         	// The message still has its leading slash, so substring(1) drops it; "/PL foo" gives
         	// args[0] "pl", matched case-insensitively only if the config list entries are
         	// lowercase.
         	String command = event.getMessage();
         	String talker = event.getPlayer().getName();
         	Player sender = event.getPlayer();
         	List<String> cmds = plugin.getConfig().getStringList("default-blocked");
    			String args[] = command.substring(1).toLowerCase().split(" ");

            // If command being used is in default-blocked list
    			if (cmds.contains(args[0])) {

                // Cancels event if player does not have perms
				    if(!sender.hasPermission("pluginshield.bypass")) {
              event.setCancelled(true);
              sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + " " + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("deny-message")));

					// Shows the command to online players who have plugin spy on
					   } else {
              // Bypassing players run the command normally; every online spy with the toggle set
              // to "true" is shown it.
              for (Player p : Bukkit.getOnlinePlayers()) {
							     if(p.hasPermission("pluginshield.spy")) {
                        // A spy with no stored toggle gets nothing.
                        if ("true".equals(plugin.cm.getToggleData().get(p.getUniqueId().toString() + ".plugin-spy"))) {
                            p.sendMessage(ChatColor.GRAY + "[PluginShield] " + talker + ChatColor.RED + " " + event.getMessage());
                        }							  
						    }
					  }
				   }
		}
	}
}
