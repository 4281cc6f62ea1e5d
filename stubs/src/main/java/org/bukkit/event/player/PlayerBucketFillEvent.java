// Stand-in for Bukkit's PlayerBucketFillEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerBucketFillEvent extends Event {
	/**
	 * Only the player here; Bukkit's constructor also takes the clicked block and more.
	 */
	public PlayerBucketFillEvent (Player player) {
		super(player);
	}
}
