// Stand-in for Bukkit's YAML configuration: values by dotted path over nested maps, falling back to the defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public void load (File file) throws IOException {
		// A missing file leaves the values empty here; Bukkit's load(File) throws
		// FileNotFoundException instead.
		if (!file.exists()) return;
		try (Reader in = new FileReader(file)) {
			Map<?, ?> yaml = new Yaml().load(in);
			if (yaml != null) flatten("", yaml);
		}
	}

	private void flatten (String prefix, Map<?, ?> map) {
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			String path = prefix + entry.getKey();
			if (entry.getValue() instanceof Map) flatten(path + ".", (Map<?, ?>) entry.getValue());
			else values.put(path, entry.getValue());
		}
	}

	@SuppressWarnings("unchecked")
	public void save (File file) throws IOException {
		Map<String, Object> paths = new LinkedHashMap<>(), root = new LinkedHashMap<>();
		if (options.copyDefaults) paths.putAll(defaults);
		paths.putAll(values);
		for (Map.Entry<String, Object> entry : paths.entrySet()) {
			Map<String, Object> map = root;
			String[] keys = entry.getKey().split("\\.");
			for (int i = 0; i < keys.length - 1; i++) map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
			map.put(keys[keys.length - 1], entry.getValue());
		}
		DumperOptions style = new DumperOptions();
		style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// FileWriter needs the folder to exist; Bukkit's save(File) creates missing parent folders
		// first.
		try (Writer out = new FileWriter(file)) {
			new Yaml(style).dump(root, out);
		}
	}

	private Object get (String path) {
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public boolean contains (String path) {
		return get(path) != null;
	}

	public void addDefault (String path, Object value) {
		defaults.put(path, value);
	}

	public boolean getBoolean (String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public String getString (String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public FileConfigurationOptions options () {
		return options;
	}
}
