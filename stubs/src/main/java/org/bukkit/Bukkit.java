// A stand-in for the Bukkit server API and its host: loads the plugin named by plugin.yml and
// runs console lines against it.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Bukkit {

	private static PluginManager pluginManager;
	private static final Map<String, PluginCommand> commands = new HashMap<>();
	private static final Map<String, Player> players = new LinkedHashMap<>();

	/** The console has every permission. */
	private static final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println("console: " + message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	public static void main(String[] args) throws Exception {
		JavaPlugin plugin = load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				dispatch(line.trim());
			} catch (Exception e) {
				System.out.println("console: " + e);
			}
		}
		plugin.onDisable();
	}

	/** Starts the server afresh: registers plugin.yml's commands, then creates and enables its main class. */
	public static JavaPlugin load() throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile();
		pluginManager = new PluginManager();
		players.clear();
		commands.clear();
		// Only command names are registered here, not any aliases plugin.yml lists for them;
		// Bukkit registers those aliases as well.
		for (String name : description.getCommands().keySet()) {
			commands.put(name, new PluginCommand(name));
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		return plugin;
	}

	/** One console line: "join NAME [PERMISSION ...]", "NAME /command args" or "console command args". */
	public static void dispatch(String line) throws Exception {
		String[] words = line.split(" ", 2);
		if (words[0].equals("join")) {
			String[] join = words[1].split(" ");
			players.put(join[0], new Player(join[0], Arrays.asList(join).subList(1, join.length)));
		} else if (words[0].equals("console")) {
			run(console, words[1]);
		} else {
			Player player = players.get(words[0]);
			if (player == null) {
				System.out.println("console: " + words[0] + " is not online");
				return;
			}
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, words[1]);
			pluginManager.callEvent(event);
			if (!event.isCancelled()) {
				run(player, words[1].substring(1));
			}
		}
	}

	private static void run(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}
}
