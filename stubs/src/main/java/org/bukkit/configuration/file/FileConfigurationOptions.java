// Stand-in for Bukkit's options of a configuration file.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	boolean copyDefaults;

	public FileConfigurationOptions copyDefaults (boolean value) {
		copyDefaults = value;
		return this;
	}
}
