// Stand-in for the TagAPI plugin: a refresh fires the name tag event and prints the tag that results.
package org.kitteh.tag;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TagAPI {
	public static void refreshPlayer (Player player) {
		PlayerReceiveNameTagEvent event = new PlayerReceiveNameTagEvent(player);
		Bukkit.getServer().getPluginManager().callEvent(event);
		System.out.println(player.getName() + "'s tag: " + event.getTag());
	}
}
