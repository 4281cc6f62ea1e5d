/*
 * Loads the plugin built into target/classes into a StandInServer, joins four players with
 * different ezcolour.force permissions and checks the name tag each one ends up with. A listener
 * records each PlayerReceiveNameTagEvent by player name, so the map holds the last tag set for
 * each player.
 */
package com.gmail.bloodless2010.ezcolour;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.kitteh.tag.PlayerReceiveNameTagEvent;

import standin.StandInServer;

public class ezColourTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void tagTakesColourOfFirstNodeHeld () throws Exception {
		StandInServer server = new StandInServer(folder.getRoot());
		server.load(new File("target/classes"));
		Map<String, String> tags = new HashMap<>();
		server.registerEvents(new Listener() {
			// MONITOR runs after every other priority in callEvent, so the recorded tag already
			// holds what lower-priority handlers set.
			@EventHandler(priority = EventPriority.MONITOR)
			public void seen (PlayerReceiveNameTagEvent event) {
				tags.put(event.getNamedPlayer().getName(), event.getTag());
			}
		}, null);
		server.join("red", "ezcolour.force.red");
		server.join("lightgreen", "ezcolour.force.lightgreen");
		server.join("both", "ezcolour.force.pink", "ezcolour.force.gold");
		server.join("none");
		assertEquals(ChatColor.RED + "red", tags.get("red"));
		assertEquals(ChatColor.GREEN + "lightgreen", tags.get("lightgreen"));
		// Holding both pink and gold, this player ends up gold.
		assertEquals(ChatColor.GOLD + "both", tags.get("both"));
		// With no colour permission the tag stays the plain name the event starts with.
		assertEquals("none", tags.get("none"));
	}
}
