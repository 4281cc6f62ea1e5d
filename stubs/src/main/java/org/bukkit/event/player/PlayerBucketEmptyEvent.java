// Stand-in for Bukkit's PlayerBucketEmptyEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerBucketEmptyEvent extends Event {
	/**
	 * Only the player here; Bukkit's constructor also takes the clicked block and more.
	 */
	public PlayerBucketEmptyEvent (Player player) {
		super(player);
	}
}
