// Stand-in for Bukkit's server interface.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
	PluginManager getPluginManager ();
}
