// Stand-in for Bukkit's PlayerItemConsumeEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerItemConsumeEvent extends Event {
	/**
	 * Only the player here; Bukkit's constructor also takes the item consumed.
	 */
	public PlayerItemConsumeEvent (Player player) {
		super(player);
	}
}
