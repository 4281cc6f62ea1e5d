// Stand-in for Bukkit's player interface.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	String getName ();
}
