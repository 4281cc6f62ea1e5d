// Stand-in for Bukkit's description of a plugin, read from its plugin.yml.
package org.bukkit.plugin;

import java.util.Map;

public final class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	public PluginDescriptionFile (Map<String, Object> yaml) {
		this.yaml = yaml;
	}

	public String getName () {
		return (String) yaml.get("name");
	}

	public String getVersion () {
		return String.valueOf(yaml.get("version"));
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands () {
		return (Map<String, Map<String, Object>>) yaml.get("commands");
	}
}
