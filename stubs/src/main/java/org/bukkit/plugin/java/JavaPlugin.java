// Stand-in for Bukkit's base class of plugins: holds what the server hands over, the logger and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config;

	public final void init (Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public void onEnable () {
	}

	public void onDisable () {
	}

	public boolean onCommand (CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer () {
		return server;
	}

	public Logger getLogger () {
		return Logger.getLogger(description.getName());
	}

	public PluginDescriptionFile getDescription () {
		return description;
	}

	public File getDataFolder () {
		return dataFolder;
	}

	public FileConfiguration getConfig () {
		if (config == null) reloadConfig();
		return config;
	}

	/**
	 * This stub reads only the data folder's config.yml; Bukkit's reloadConfig also sets defaults
	 * from the config.yml inside the plugin jar.
	 */
	public void reloadConfig () {
		config = new FileConfiguration();
		try {
			config.load(new File(dataFolder, "config.yml"));
		}
		catch (IOException e) {
			getLogger().severe("Could not load config.yml: " + e);
		}
	}

	public void saveConfig () {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		}
		catch (IOException e) {
			getLogger().severe("Could not save config.yml: " + e);
		}
	}
}
