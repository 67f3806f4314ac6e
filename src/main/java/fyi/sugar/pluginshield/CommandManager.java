/*
 * Handles the /pls command by dispatching on its first argument. No argument prints plugin info,
 * and help lists the subcommands the sender is allowed to use. Reload re-reads config.yml and
 * rebuilds the plugin's toggle store, and spy flips the sender's per-UUID plugin-spy flag that
 * both blocking listeners read. Every path returns true, so the server never prints a usage line,
 * and anything unmatched falls through to a not-found reply.
 */
package fyi.sugar.pluginshield;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandManager implements CommandExecutor {

	private Prime plugin = Prime.getPlugin(Prime.class);
	ConfigManager cm;
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Any other command name skips every branch and falls through to the not-found reply at
		// the end.
		if (cmd.getName().equalsIgnoreCase("pls")) {
			
			// Checked first because every later branch reads args[0], which would throw on an
			// empty array.
			if (args.length == 0) {
    	    sender.sendMessage(ChatColor.GRAY + "Plugin Shield by ExampleDev");
					sender.sendMessage(ChatColor.YELLOW + "WEBSITE: www.plugin-site.example");
					sender.sendMessage(ChatColor.YELLOW + "SUPPORT: support.plugin-site.example");
					sender.sendMessage(ChatColor.YELLOW + "PLUGIN: pls.plugin-site.example");
          sender.sendMessage(ChatColor.GRAY + "'/pls help' for all commands");
          return true;
      }
      
      if (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("?")) {
				  sender.sendMessage(" ");
          sender.sendMessage(ChatColor.GRAY + "Plugin Shield by ExampleDev");
          sender.sendMessage(ChatColor.GRAY + "" + ChatColor.STRIKETHROUGH + " ------------- " + ChatColor.YELLOW + "" + ChatColor.BOLD + " Plugin Shield " + ChatColor.GRAY + "" + ChatColor.STRIKETHROUGH + " ------------- ");

					sender.sendMessage(" " + ChatColor.GRAY  + "|| " + ChatColor.YELLOW + "/pls" + ChatColor.GRAY + " - Show plugin info");
          sender.sendMessage(" " + ChatColor.GRAY  + "|| " + ChatColor.YELLOW + "/pls help" + ChatColor.GRAY + " - Show this plugin help page");
			    // The reload and spy lines appear only for senders holding the same permission
			    // each subcommand checks.
			    if(sender.hasPermission("pluginshield.bypass")) {
            sender.sendMessage(" " + ChatColor.GRAY  + "|| " + ChatColor.YELLOW + "/pls reload" + ChatColor.GRAY + " - Reload the config files");
          }
			    if(sender.hasPermission("pluginshield.spy")) {
            sender.sendMessage(" " + ChatColor.GRAY  + "|| " + ChatColor.YELLOW + "/pls spy" + ChatColor.GRAY + " - Toggle the sending of spying commands to those with permissions");
          }
			    sender.sendMessage(" ");
			    return true;
      }

			if (args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("r")) {
				  if(!sender.hasPermission("pluginshield.bypass")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + " " + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("no-perms")));
						return true;
				  } else {
						// reloadConfig runs first so the fresh config.yml is in place.
						// loadConfigManager then replaces plugin.cm, and the listeners pick up the
						// new store because they read plugin.cm on each event.
						plugin.reloadConfig();
            plugin.loadConfigManager();
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + ChatColor.GREEN + " Config files have successfully reloaded!");
						return true;
				  }
			}

			if (args[0].equalsIgnoreCase("spy") || args[0].equalsIgnoreCase("s")) {
			    // The toggle is keyed by the player's UUID, so only a Player sender can use it;
			    // others get the error below.
			    if (sender instanceof Player) {
                Player player = (Player) sender;
    			    if(!player.hasPermission("pluginshield.spy")) {
						    player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + " " + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("no-perms")));
						    return true;
				      } else {
									// The key is "<uuid>.plugin-spy" and holds "true" or "false".
									// An absent key counts as off, so the first use turns spying
									// on and saves it at once.
									if (plugin.cm.getToggleData().get(player.getUniqueId().toString() + ".plugin-spy") == null){
											plugin.cm.getToggleData().set(player.getUniqueId().toString() + ".plugin-spy", "true");
											plugin.cm.saveToggleData();
											player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + ChatColor.YELLOW + " You are now spying on blocked commands!");
											return true;
                  } else if (!"true".equals(plugin.cm.getToggleData().get(player.getUniqueId().toString() + ".plugin-spy"))){
											plugin.cm.getToggleData().set(player.getUniqueId().toString() + ".plugin-spy", "true");
											plugin.cm.saveToggleData();
											player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + ChatColor.YELLOW + " You are now spying on blocked commands!");
											return true;
                  } else if (!"false".equals(plugin.cm.getToggleData().get(player.getUniqueId().toString() + ".plugin-spy"))){
											plugin.cm.getToggleData().set(player.getUniqueId().toString() + ".plugin-spy", "false");
											plugin.cm.saveToggleData();
											player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + ChatColor.YELLOW + " Blocked command spy is now disabled!");
											return true;
                  } else {
									  sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + ChatColor.GREEN + " Config files have successfully reloaded!");
					          return true;
                  }
				      }
			    } else {
            sender.sendMessage(ChatColor.RED + "This command can only be sent by players!");
				    return true;
        }
			}
		}
		
		// Reached for an unknown subcommand such as "/pls foo" and for any command other than pls.
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("prefix")) + ChatColor.RED + " That command can't be found, try /pls help");
		return true;
	}
}
