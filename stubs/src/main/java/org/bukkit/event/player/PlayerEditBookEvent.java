// Stand-in for Bukkit's PlayerEditBookEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerEditBookEvent extends Event {
	/**
	 * Only the player here; Bukkit's constructor also takes the slot and book data.
	 */
	public PlayerEditBookEvent (Player player) {
		super(player);
	}
}
