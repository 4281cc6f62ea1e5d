/*
 * Tests the ezControl plugin end to end: each test writes a config.yml, loads the plugin from
 * target/classes into a StandInServer and drives joins, actions and commands through it. Players'
 * messages and the server's reports go to System.out, so it is redirected into a buffer before the
 * server starts and restored after each test. Configs are rewritten and applied with the console's
 * reload command to check that changed flags take effect.
 */
package com.gmail.bloodless2010.ezcontrol;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

import standin.StandInPlayer;
import standin.StandInServer;

public class ezControlTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Saved so restore can put the real output back after each test.
	 */
	private final PrintStream stdout = System.out;
	/**
	 * Collects everything printed, including the "[name] message" lines StandInPlayer.sendMessage
	 * writes, so tests can search it.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;

	/**
	 * The config is written before the plugin loads, so the file is already there when onEnable
	 * runs, and output is captured before load, so nothing the plugin prints at start is lost.
	 */
	private File start (String yaml) throws Exception {
		File config = write(yaml);
		System.setOut(new PrintStream(out, true));
		server = new StandInServer(folder.getRoot());
		server.load(new File("target/classes"));
		return config;
	}

	private File write (String yaml) throws Exception {
		// The folder must be named as plugin.yml names the plugin, because StandInServer gives
		// each plugin the data folder pluginsFolder/<name>.
		File config = new File(folder.getRoot(), "ezControl/config.yml");
		config.getParentFile().mkdirs();
		// Every snippet is nested under the ezControl key, so callers indent their lines by two
		// spaces; "  allowChat: false" becomes the path ezControl.allowChat.
		Files.write(config.toPath(), ("ezControl:\n" + yaml).getBytes("UTF-8"));
		return config;
	}

	private void reload (String yaml) throws Exception {
		write(yaml);
		// The console holds every permission, so this reload is always allowed.
		server.dispatch(server.console, "ezcontrol reload");
	}

	@After
	public void restore () {
		System.setOut(stdout);
	}

	@Test
	public void enableAddsMissingDefaultsAndKeepsSetValues () throws Exception {
		File config = start("  allowChat: false\n");
		Map<String, Object> expected = new HashMap<>();
		// Each flag defaults to true except allowChat, which was set false and must survive; for
		// example allowLogin is added as true while allowChat stays false.
		for (String flag : "Login BlockBreak BlockPlace Chat Consume ItemDrop FillBucket EmptyBucket BookEdit EnterBed".split(" ")) expected.put("allow" + flag, !flag.equals("Chat"));
		expected.put("loginFailMessage", "&6You do not have permission to &ljoin&r&6!");
		// The whole file is compared after a fresh parse, so a missing or extra key fails the
		// test.
		assertEquals(Collections.singletonMap("ezControl", expected), new Yaml().load(new String(Files.readAllBytes(config.toPath()), "UTF-8")));
	}

	@Test
	public void commandShowsVersionAndReloadNeedsPermission () throws Exception {
		start("");
		server.dispatch(server.console, "ezcontrol");
		assertTrue(out.toString().contains("Running version: 1.0"));
		StandInPlayer bob = server.join("bob");
		// The file changes on disk, but the reload below must be refused, so bob can still chat
		// afterwards.
		write("  allowChat: false\n");
		server.dispatch(bob, "ezcontrol reload");
		assertTrue(out.toString().contains("You don't have permission for this!"));
		assertTrue(server.act(bob, "chat"));
		server.dispatch(server.console, "ezcontrol reload");
		// Only the console's reload applies allowChat: false.
		assertFalse(server.act(bob, "chat"));
	}

	@Test
	public void loginIsRefusedWithColouredMessageUnlessAllowedOrPermitted () throws Exception {
		start("  allowLogin: false\n  loginFailMessage: '&6No &Lentry&r!'\n");
		// An array lets the anonymous listener store the event despite the effectively-final rule
		// for captured locals.
		PlayerLoginEvent[] login = new PlayerLoginEvent[1];
		server.registerEvents(new Listener() {
			@EventHandler(priority = EventPriority.MONITOR)
			public void seen (PlayerLoginEvent event) {
				login[0] = event;
			}
		}, null);
		// join returns null when a login handler refuses the player.
		assertNull(server.join("bob"));
		assertEquals(PlayerLoginEvent.Result.KICK_FULL, login[0].getResult());
		// The & codes must become section-sign colours: &6 gold, &L bold (upper case too) and &r
		// reset.
		assertEquals(ChatColor.GOLD + "No " + ChatColor.BOLD + "entry" + ChatColor.RESET + "!", login[0].getKickMessage());
		// ezcontrol.join lets a player in even while allowLogin is false.
		assertNotNull(server.join("carol", "ezcontrol.join"));
		reload("  allowLogin: true\n");
		assertNotNull(server.join("bob"));
	}

	@Test
	public void actionsAreCancelledWhenFlagIsOffUnlessPermitted () throws Exception {
		// Each row holds the action name for act, the flag after "allow", the permission after
		// "ezcontrol." and the words in the refusal; the place row needs allowBlockPlace,
		// ezcontrol.build and "You do not have permission to build!".
		String[][] gates = { { "break", "BlockBreak", "break", "break blocks" }, { "place", "BlockPlace", "build", "build" },
			{ "chat", "Chat", "chat", "talk" }, { "eat", "Consume", "consume", "consume" }, { "drop", "ItemDrop", "dropitem", "drop items" },
			{ "fill", "FillBucket", "fillbucket", "fill a bucket" }, { "empty", "EmptyBucket", "emptybucket", "empty a bucket" },
			{ "write", "BookEdit", "editbook", "edit a book" }, { "sleep", "EnterBed", "enterbed", "enter a bed" } };
		String flags = "";
		for (String[] gate : gates) flags += "  allow" + gate[1] + ": false\n";
		start(flags);
		StandInPlayer bob = server.join("bob");
		for (String[] gate : gates) {
			// Cleared so the message check sees only this action's output.
			out.reset();
			assertFalse(gate[0], server.act(bob, gate[0]));
			assertTrue(gate[0], out.toString().contains("You do not have permission to " + gate[3] + "!"));
			// A fresh player holding only this action's permission must get through while the flag
			// is off.
			assertTrue(gate[0], server.act(server.join("p" + gate[0], "ezcontrol." + gate[2]), gate[0]));
		}
		// Turns every flag true, so bob is then let through for every action.
		reload(flags.replace("false", "true"));
		for (String[] gate : gates) assertTrue(gate[0], server.act(bob, gate[0]));
	}
}
