// A stand-in for the Bukkit server API: the plugin.yml found on the class path.
package org.bukkit.plugin;

import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final Map<String, Object> yaml = new Yaml().load(PluginDescriptionFile.class.getClassLoader().getResourceAsStream("plugin.yml"));

	public String getName() {
		return (String) yaml.get("name");
	}

	public String getMain() {
		return (String) yaml.get("main");
	}

	public List<String> getAuthors() {
		// Reads only the author key; Bukkit also merges an authors list.
		return List.of(String.valueOf(yaml.get("author")));
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getCommands() {
		return (Map<String, Object>) yaml.getOrDefault("commands", Map.of());
	}
}
