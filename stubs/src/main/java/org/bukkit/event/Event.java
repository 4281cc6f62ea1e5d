// Stand-in for Bukkit's base event; here it also carries the player and the cancelled flag that the events share.
package org.bukkit.event;

import org.bukkit.entity.Player;

public abstract class Event {
	private final Player player;
	private boolean cancelled;

	protected Event (Player player) {
		this.player = player;
	}

	public Player getPlayer () {
		return player;
	}

	public boolean isCancelled () {
		return cancelled;
	}

	public void setCancelled (boolean cancelled) {
		this.cancelled = cancelled;
	}
}
