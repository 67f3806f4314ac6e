/*
 * Entry point: onEnable stores the instance in a static field and prints a banner. It then
 * registers the two command-blocking listeners and the /pls executor, writes bundled defaults into
 * config.yml, and builds the toggle store in cm that the listeners and executor read.
 */
package fyi.sugar.pluginshield;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Prime extends JavaPlugin {
	
	public static Prime plugin;
	
	List<String> author = this.getDescription().getAuthors();
    ConfigManager cm;
	
	public void onEnable() {
		
		plugin = this;
		
		System.out.println("------------------");
		System.out.println("Author: " + author);
		System.out.println("https://plugin-site.example");
		System.out.println("------------------");
		
		Bukkit.getPluginManager().registerEvents(new BlockCommands(), this);
        Bukkit.getPluginManager().registerEvents(new BlockCustomCommands(), this);
		Bukkit.getPluginCommand("pls").setExecutor(new CommandManager());
		
		// Together with saveConfig, this writes any missing default keys, such as prefix and
		// deny-message, into config.yml on disk.
		this.getConfig().options().copyDefaults(true);
		saveConfig();
        
        loadConfigManager();
	}
	
	public void onDisable() {
		
		plugin = null;
		
		System.out.println("------------------");
		System.out.println("Author: " + author);
		System.out.println("https://plugin-site.example");
		System.out.println("------------------");
	}

    /**
     * Also called by /pls reload; each call replaces cm with a freshly set-up store.
     */
    public void loadConfigManager() {
        cm = new ConfigManager();
        cm.setup();
        
        cm.saveToggleData();
    }
}
