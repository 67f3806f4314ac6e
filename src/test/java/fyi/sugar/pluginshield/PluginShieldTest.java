/*
 * Runs the plugin end to end on the stub server: each test starts from an empty plugins folder and
 * a fresh load, drives players and the console through type, and checks the text they are sent and
 * the config.yml and toggledata.yml files on disk. edit changes those files between steps, and a
 * reload command or another Bukkit.load makes the plugin read them again. Players last only until
 * the next load, so a test that restarts must join them again.
 */
package fyi.sugar.pluginshield;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the plugin on the stand-in server as its console would: load, join and dispatch, with what
 * the players and the console are sent read from standard output.
 */
class PluginShieldTest {

	/**
	 * Expected start of plugin replies while config.yml keeps its default prefix; a prefix written
	 * into config.yml replaces it.
	 */
	static final String PREFIX = "§8[§ePluginShield§8]";
	/**
	 * Matches JavaPlugin.getDataFolder only while plugin.yml names the plugin PluginShield.
	 */
	static final Path FOLDER = Path.of("plugins", "PluginShield");

	/**
	 * Holds all standard output once start redirects it; type resets it, so each call returns only
	 * the lines its own commands printed.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeEach
	void start() throws Exception {
		if (new File("plugins").exists()) {
			try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
				// Reverse order deletes each file before its folder, since File.delete leaves a
				// non-empty folder in place; this gives every test fresh data files.
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		// Redirected before load so the enable banner is captured, which the first test reads
		// without typing anything.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		Bukkit.load();
	}

	/** Types the console lines and returns what they printed. */
	String type(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			Bukkit.dispatch(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	void edit(String file, String from, String to) throws Exception {
		Path path = FOLDER.resolve(file);
		// A plain text replace: when from is not in the saved file nothing changes, and the test
		// fails only at a later assertion; the plugin sees the edit only after a reload or another
		// load.
		Files.writeString(path, Files.readString(path).replace(from, to));
	}

	@Test
	void enableWritesFilesAndDisablePrintsBanner() throws Exception {
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("Author: [ExampleDev]"));
		assertTrue(Files.readString(FOLDER.resolve("config.yml")).contains("default-blocked"));
		assertTrue(Files.exists(FOLDER.resolve("toggledata.yml")));
		out.reset();
		Prime.getPlugin(Prime.class).onDisable();
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("Author: [ExampleDev]"));
	}

	@Test
	void copyDefaultsAddsMissingKeysAndKeepsChangedValues() throws Exception {
		// A second load starts a new plugin on this file, so the default keys are added back while
		// the changed prefix stays and has its & code translated.
		Files.writeString(FOLDER.resolve("config.yml"), "prefix: '&6[Shield]'\n");
		Bukkit.load();
		assertTrue(Files.readString(FOLDER.resolve("config.yml")).contains("deny-message:"));
		assertTrue(type("join al", "al /pl").contains("al: §6[Shield] §c"));
	}

	@Test
	void defaultListBlocksOnlyTheFirstWordLowercased() throws Exception {
		// assertEquals shows the deny message is the whole output: the command never reaches the
		// stub server, and with no spies online nobody else is told.
		assertEquals("al: " + PREFIX + " §cYou may not see the plugins of this server.\n", type("join al", "al /PL x"));
		// /plx is not blocked, so it falls through to the stub server, which has no such command.
		assertTrue(type("al /plx").contains("Unknown command"));
	}

	@Test
	void customListIsReadAfterReload() throws Exception {
		assertTrue(type("join al", "al /warp").contains("Unknown command"));
		edit("config.yml", "custom-blocked: []", "custom-blocked: [warp]");
		edit("config.yml", "may not see", "cannot see");
		assertTrue(type("console pls reload").contains("console: " + PREFIX + "§a Config files have successfully reloaded!"));
		assertTrue(type("al /Warp home").contains("al: " + PREFIX + " §cYou cannot see"));
	}

	@Test
	void bypassRunsTheCommandAndOnlySpiesWithToggleOnSeeIt() throws Exception {
		// admin bypasses, spy will turn spying on, quiet has the spy permission but leaves it off,
		// and al has neither.
		type("join admin pluginshield.bypass", "join spy pluginshield.spy", "join quiet pluginshield.spy", "join al");
		edit("config.yml", "custom-blocked: []", "custom-blocked: [warp]");
		type("console pls r", "spy /pls spy");
		String typed = type("admin /pl", "admin /warp");
		assertTrue(typed.contains("spy: §7[PluginShield] admin§c /pl\n"));
		assertTrue(typed.contains("spy: §7[PluginShield] admin§c /warp"));
		// Bypass lets the command through, so the stub server answers as for any unregistered
		// command.
		assertTrue(typed.contains("admin: Unknown command"));
		assertFalse(typed.contains("quiet:") || typed.contains("al:"));
		for (String command : List.of("/pl", "/warp")) {
			// An event already cancelled elsewhere must stay cancelled after the plugin handles
			// it, even for a bypassing player.
			PlayerCommandPreprocessEvent cancelled = new PlayerCommandPreprocessEvent(new Player("admin", List.of("pluginshield.bypass")), command);
			cancelled.setCancelled(true);
			Bukkit.getPluginManager().callEvent(cancelled);
			assertTrue(cancelled.isCancelled());
		}
		type("spy /pls spy");
		assertFalse(type("admin /pl").contains("spy:"));
	}

	@Test
	void infoAndHelpShowOnlyUsableLines() throws Exception {
		type("join bob", "join admin pluginshield.bypass pluginshield.spy");
		assertTrue(type("bob /pls").contains("bob: §7Plugin Shield by ExampleDev"));
		String help = type("bob /pls help");
		assertTrue(help.contains("/pls help"));
		assertFalse(help.contains("/pls reload") || help.contains("/pls spy"));
		help = type("admin /pls ?");
		assertTrue(help.contains("/pls reload") && help.contains("/pls spy"));
	}

	@Test
	void reloadReadsToggleDataAndNeedsBypass() throws Exception {
		type("join admin pluginshield.bypass", "join spy pluginshield.spy", "spy /pls spy");
		assertEquals("spy: " + PREFIX + " §cYou do not have permission to do that.\n", type("spy /pls r"));
		// Toggles are saved as quoted strings, so this turns spy off on disk; only the reload that
		// reads toggledata.yml again makes it take effect.
		edit("toggledata.yml", "'true'", "'false'");
		type("admin /pls r");
		assertFalse(type("admin /pl").contains("spy:"));
	}

	@Test
	void spyTogglesAndIsSavedAcrossRestarts() throws Exception {
		assertTrue(type("console pls spy").contains("console: §cThis command can only be sent by players!"));
		assertTrue(type("join al", "al /pls s").contains("You do not have permission"));
		type("join spy pluginshield.spy");
		assertTrue(type("spy /pls spy").contains("now spying"));
		assertTrue(type("spy /pls spy").contains("spy is now disabled"));
		// The toggle is written to disk as soon as it changes, before any disable.
		assertTrue(Files.readString(FOLDER.resolve("toggledata.yml")).contains("plugin-spy: 'false'"));
		assertTrue(type("spy /pls spy").contains("now spying"));
		// load acts as a restart: players are cleared, so both join again, and spy sees admin's
		// /pl only if the saved toggle is found for the rejoined player.
		Bukkit.load();
		assertTrue(type("join admin pluginshield.bypass", "join spy pluginshield.spy", "admin /pl").contains("spy: "));
	}

	@Test
	void unknownSubcommandPointsToHelp() throws Exception {
		assertTrue(type("join bob", "bob /pls foo").contains("bob: " + PREFIX + "§c That command can't be found, try /pls help"));
	}
}
