// Stand-in for Bukkit's event of a player logging in, which a handler may refuse.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerLoginEvent extends Event {
	public enum Result {
		ALLOWED, KICK_FULL
	}

	private Result result = Result.ALLOWED;
	private String kickMessage = "";

	public PlayerLoginEvent (Player player) {
		super(player);
	}

	public void disallow (Result result, String message) {
		this.result = result;
		kickMessage = message;
	}

	public Result getResult () {
		return result;
	}

	public String getKickMessage () {
		return kickMessage;
	}
}
