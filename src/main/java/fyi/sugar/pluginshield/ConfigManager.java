package fyi.sugar.pluginshield;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Class to handle the plugin spy toggles
 * Loads and saves them in toggledata.yml in the plugin's data folder
 */
public class ConfigManager {

	/**
	 * Resolved when the manager is constructed, so it must be created only after the Prime
	 * instance exists.
	 */
	private Prime plugin = Prime.getPlugin(Prime.class);
	private File toggleFile;
	private FileConfiguration toggleData;
	
	public void setup() {
		
		// A missing file gives empty data; saveToggleData creates it.
		toggleFile = new File(plugin.getDataFolder(), "toggledata.yml");
		toggleData = YamlConfiguration.loadConfiguration(toggleFile);
	}
	
	public FileConfiguration getToggleData() {
		return toggleData;
	}
	
	public void saveToggleData() {
		try {
			toggleData.save(toggleFile);
		} catch (IOException e) {
			// A failed save is only printed; the toggles stay in memory and are lost on restart.
			System.out.println("Could not save toggledata.yml: " + e.getMessage());
		}
	}
}
