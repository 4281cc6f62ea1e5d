// Stand-in for a player on a Minecraft server; with no list of permissions it is the console, which holds them all.
package standin;

import java.util.List;

import org.bukkit.entity.Player;

public final class StandInPlayer implements Player {
	private final String name;
	private final List<String> permissions;

	public StandInPlayer (String name, List<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName () {
		return name;
	}

	public boolean hasPermission (String permission) {
		return permissions == null || permissions.contains(permission);
	}

	public void sendMessage (String message) {
		System.out.println("[" + name + "] " + message);
	}
}
