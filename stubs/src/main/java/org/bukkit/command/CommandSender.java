// Stand-in for Bukkit's sender of commands: a player or the console.
package org.bukkit.command;

public interface CommandSender {
	boolean hasPermission (String permission);

	void sendMessage (String message);
}
