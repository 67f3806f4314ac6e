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
public class BlockCustomCommands implements Listener {


	/**
	 * Needs Prime loaded before construction; reads the live config on every command, so a reload
	 * takes effect at once.
	 */
	private Prime plugin = Prime.getPlugin(Prime.class);
    ConfigManager cm;
	
	@EventHandler
	public void onBlockCommand(PlayerCommandPreprocessEvent event) {
    	
         	// Same parsing as the default list: the slash is removed and only the first lowercased
         	// word is compared.
         	String command = event.getMessage();
         	String talker = event.getPlayer().getName();
         	Player sender = event.getPlayer();
         	List<String> cmds = plugin.getConfig().getStringList("custom-blocked");
    			String args[] = command.substring(1).toLowerCase().split(" ");
     
            // If command being used is in custom-blocked list
    			if (cmds.contains(args[0])) {

                // Cancels event if player does not have perms
				    if(!sender.hasPermission("pluginshield.bypass")) {
              event.setCancelled(true);
              sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + " " + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("deny-message")));

					// Shows the command to online players who have plugin spy on
					   } else {
              // Bypassing senders are allowed through, and spies whose stored toggle is "true"
              // receive a copy.
              for (Player p : Bukkit.getOnlinePlayers()) {
							     if(p.hasPermission("pluginshield.spy")) {
                        // No toggle entry means the spy has never enabled it, so no copy is sent.
                        if ("true".equals(plugin.cm.getToggleData().get(p.getUniqueId().toString() + ".plugin-spy"))) {
                            p.sendMessage(ChatColor.GRAY + "[PluginShield] " + talker + ChatColor.RED + " " + event.getMessage());
                        }
						    }
					  }
				   }
		}
	}
}
