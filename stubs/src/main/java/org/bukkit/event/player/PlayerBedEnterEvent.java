// Stand-in for Bukkit's PlayerBedEnterEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerBedEnterEvent extends Event {
	/**
	 * Only the player here; Bukkit's constructor also takes the bed block.
	 */
	public PlayerBedEnterEvent (Player player) {
		super(player);
	}
}
