/*
 * Checks the EasyPortal plug-in end to end by loading it, with its plugin.yml from the test
 * classpath, into an org.bukkit.Server whose plugins folder is a temporary directory. Each test
 * drives the server only through console lines: block placement, player commands, left clicks and
 * steps, then checks the printed text, player positions and config.yml. A new Server is built
 * before every test and by restart, so blocks, players and portals held in memory are lost and
 * only config.yml carries over. That makes config.yml the only link between one start and the
 * next.
 */
package com.pellevan.EasyPortal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads EasyPortal as the stand-in server does and acts through its console.
 */
public class EasyPortalTest {

	/**
	 * Used as the plugins folder; the plug-in's data folder and config.yml are created under it.
	 */
	@TempDir
	File folder;
	/**
	 * Holds everything the server and its players print; run clears it, so each call returns only
	 * its own lines.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void start() throws Exception {
		// Autoflush makes every println reach out before run reads it.
		server = new Server(folder, new PrintStream(out, true));
		server.load(getClass().getClassLoader());
	}

	/** Stops the server, puts config into config.yml unless it is null, and starts again. */
	private void restart(String config) throws Exception {
		// Stopping runs onDisable, which the first test shows writes the portals to config.yml;
		// the new text is written only after that, so that save cannot overwrite it before the
		// next start reads it.
		run("stop");
		if (config != null) Files.write(configFile().toPath(), config.getBytes("UTF-8"));
		start();
	}

	/** Runs the console lines and returns what they printed. */
	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) server.console(line);
		return out.toString("UTF-8");
	}

	/**
	 * JavaPlugin.load names the data folder after the name in plugin.yml, so this path assumes
	 * that name is EasyPortal.
	 */
	private File configFile() {
		return new File(folder, "EasyPortal/config.yml");
	}

	private String config() throws Exception {
		return new String(Files.readAllBytes(configFile().toPath()), "UTF-8");
	}

	private void assertAt(String player, String world, double x, double y, double z) {
		// Location equality needs the same World object and exact doubles; getWorld hands back the
		// server's own instance. A player who never teleported has a null location and fails here.
		assertEquals(new Location(server.getWorld(world), x, y, z), server.getPlayer(player).getLocation());
	}

	/** alice's portal "home" from world 0,64,0 to world 10,64,0. */
	private void makeHome() throws Exception {
		// Two glowstone blocks are placed, /epset starts selecting, the two left clicks pick the
		// stones, and /epset home saves them under that name.
		run("setblock world 0 64 0 GLOWSTONE", "setblock world 10 64 0 GLOWSTONE", "@alice /epset", "@alice left world 0 64 0", "@alice left world 10 64 0", "@alice /epset home");
	}

	@Test
	void startWritesDefaultsAndStopSavesPortalsForTheNextStart() throws Exception {
		assertTrue(config().contains("Ejection: WOOL") && config().contains("range: 3"));
		makeHome();
		restart(null);
		// A portal is saved as name|world|x|y|z|world|x|y|z, the first five fields for stone 1.
		assertTrue(config().contains("- home|world|0|64|0|world|10|64|0"));
		assertTrue(run("eplist").contains("home     [0.0,64.0,0.0]  <->  [10.0,64.0,0.0]"));
	}

	@Test
	void epsetSavesTwoStonesUnderANewName() throws Exception {
		assertTrue(run("epset").contains("can only be run by a player"));
		run("setblock world 0 64 0 GLOWSTONE", "setblock world 10 64 0 GLOWSTONE", "@alice /epset", "@alice left world 0 64 0", "@alice left world 10 64 0");
		assertTrue(run("@alice /epset").contains("You must provide a portal name"));
		assertTrue(run("@alice /epset a|b").contains("A portal name cannot contain |"));
		assertTrue(run("@alice /epset home").contains("[home|world|0|64|0|world|10|64|0]"));

		run("setblock world 20 64 0 GLOWSTONE", "setblock world 30 64 0 GLOWSTONE", "@bob /epset", "@bob left world 20 64 0", "@bob left world 30 64 0");
		// HOME clashes with alice's home although bob asks, so the check ignores both case and
		// owner.
		assertTrue(run("@bob /epset HOME").contains("You already have a portal with the name: HOME"));
		run("@bob /epcancel", "@bob /epset", "@bob left world 20 64 0");
		// With only one stone clicked, saving fails and selection mode ends.
		assertTrue(run("@bob /epset other").contains("without two portal stones -- Turning Off"));
		run("@carol /epset", "@carol left world 0 64 0", "@carol left world 10 64 0");
		// carol picks alice's two stones, and a stone already used by a portal is refused.
		assertTrue(run("@carol /epset other").contains("A Portal already exists with one of these stones"));
		run("@dave /epset", "@dave left world 20 64 0");
		assertTrue(run("@dave /epset other").contains("without two portal stones -- Turning Off"));
		// Empty output shows that the failed save ended dave's selection, so later clicks do
		// nothing.
		assertEquals("", run("@dave left world 30 64 0"));
	}

	@Test
	void epcancelEndsSelection() throws Exception {
		run("setblock world 0 64 0 GLOWSTONE", "@alice /epset");
		assertTrue(run("@alice /epcancel").contains("EPSet cancelled."));
		assertEquals("", run("@alice left world 0 64 0"));
	}

	@Test
	void eplistShowsSettingStringsToOperatorsOnly() throws Exception {
		assertTrue(run("@alice /eplist").contains("There are no Easy Portals configured."));
		makeHome();
		String list = run("@alice /eplist");
		assertTrue(list.contains("home     [0.0,64.0,0.0]  <->  [10.0,64.0,0.0]"));
		assertFalse(list.contains("home|world"));
		// Only once alice is an operator does the list include the setting strings.
		assertTrue(run("op alice", "@alice /eplist").contains("home|world|0|64|0|world|10|64|0"));
	}

	@Test
	void epLandsAboveTheStoneOrTheEjectionBlockInRange() throws Exception {
		makeHome();
		run("@alice /ep home 2");
		// Stone 2 is at 10,64,0 and the player lands one block above it, at y 65.
		assertAt("alice", "world", 10, 65, 0);
		assertTrue(run("@alice /ep home").contains("You must specify two parameters"));
		assertTrue(run("@alice /ep away 1").contains("Portal 'away' was not found!"));
		assertTrue(run("@alice /ep home 3").contains("You must specify stone 1 or stone 2."));

		restart("CommandBlock:\n  Ejection: GOLD_BLOCK\n  range: 2\n");
		makeHome();
		run("setblock world 12 64 0 GOLD_BLOCK", "setblock world 1 63 1 WOOL", "setblock world 3 64 0 GOLD_BLOCK");
		run("@alice /ep home 2");
		// The gold block at 12,64,0 is 2 from stone 2 and within range 2, so the player lands at
		// 12,66,0, two above it rather than one above the stone.
		assertAt("alice", "world", 12, 66, 0);
		run("@alice /ep home 1");
		// Near stone 1 the wool no longer counts, because Ejection is now GOLD_BLOCK, and the gold
		// at 3,64,0 is 3 away, beyond range 2, so the player lands above the stone.
		assertAt("alice", "world", 0, 65, 0);
	}

	@Test
	void steppingNearAStoneTeleportsToTheOtherStone() throws Exception {
		makeHome();
		run("@bob step world 1 64 1");
		// Stepping at 1,64,1, about 1.41 from stone 1 at 0,64,0, sends bob to one above stone 2.
		assertAt("bob", "world", 10, 65, 0);

		run("setblock world 0 64 20 GLOWSTONE", "setblock world_nether 5 70 5 GLOWSTONE", "@alice /epset");
		run("@alice left world 0 64 20", "@alice left world_nether 5 70 5", "@alice /epset gate");
		run("@bob step world_nether 5 71 4");
		// Steps work across worlds: 5,71,4 in the nether is next to the nether stone, so bob lands
		// above the stone in world.
		assertAt("bob", "world", 0, 65, 20);
		run("@bob step world 0 65 21");
		assertAt("bob", "world_nether", 5, 71, 5);
	}

	@Test
	void epdelDeletesAPortalOrShowsUsage() throws Exception {
		makeHome();
		// Deleting by HOME removes home, so names match without regard to case.
		assertTrue(run("epdel HOME").contains("Portal Deleted."));
		assertTrue(run("eplist").contains("There are no Easy Portals configured."));
		// Without a name the command gives back the usage from plugin.yml.
		assertTrue(run("epdel").contains("/epdel <name>"));
	}

	@Test
	void epsaveAndEploadGoThroughConfig() throws Exception {
		makeHome();
		run("epsave");
		assertTrue(config().contains("- home|world|0|64|0|world|10|64|0"));
		// An empty list is saved and then read back, so no portal remains.
		run("epdel home", "epsave", "epload");
		assertTrue(run("eplist").contains("There are no Easy Portals configured."));

		// config.yml is replaced by hand, and epload reads it without a restart; the console is an
		// operator, so eplist shows the setting strings.
		Files.write(configFile().toPath(), "portals:\n- lost|nowhere|1|64|1|world|5|64|5\n- edited|world|1|64|1|world|5|64|5\n".getBytes("UTF-8"));
		run("epload");
		assertTrue(run("eplist").contains("edited|world|1|64|1|world|5|64|5"));
	}
}
