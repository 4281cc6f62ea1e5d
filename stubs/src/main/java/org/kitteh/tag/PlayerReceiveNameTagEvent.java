// Stand-in for TagAPI's event that sets the tag shown over a player's head; the tag starts as the name.
package org.kitteh.tag;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerReceiveNameTagEvent extends Event {
	private String tag;

	public PlayerReceiveNameTagEvent (Player namedPlayer) {
		super(namedPlayer);
		tag = namedPlayer.getName();
	}

	public Player getNamedPlayer () {
		return getPlayer();
	}

	public String getTag () {
		return tag;
	}

	public void setTag (String tag) {
		this.tag = tag;
	}
}
