// Bukkit API stand-in: no part of the product.
// A config.yml read and written with SnakeYAML, over the plug-in's own config.yml as defaults; paths are dotted.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;
	private final Options options = new Options();

	private FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
		this.values = values;
		this.defaults = defaults;
	}

	/** Reads the file (empty when there is none) over the defaults (none when null). */
	public static FileConfiguration load(File file, URL defaults) throws IOException {
		Map<String, Object> values = new LinkedHashMap<>();
		if (file.exists()) {
			try (InputStream in = Files.newInputStream(file.toPath())) {
				values = read(in);
			}
		}
		if (defaults == null) {
			return new FileConfiguration(values, new LinkedHashMap<>());
		}
		try (InputStream in = defaults.openStream()) {
			return new FileConfiguration(values, read(in));
		}
	}

	private static Map<String, Object> read(InputStream in) {
		Map<String, Object> map = section(new Yaml().load(in));
		return map != null ? map : new LinkedHashMap<>();
	}

	public Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	/** @return the text of a value or list ("[]" for an empty one), or null for none or a section */
	public String getString(String path) {
		Object value = get(path);
		return value == null || value instanceof Map ? null : value.toString();
	}

	public String getString(String path, String def) {
		String value = getString(path);
		return value != null ? value : def;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List<?> items) {
			items.forEach(item -> list.add(String.valueOf(item)));
		}
		return list;
	}

	/** The file's keys, or the defaults' where the file lacks this section; deep ones as dotted paths. */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		addKeys(values != null ? values : defaults, "", deep, keys);
		return keys;
	}

	public FileConfiguration getConfigurationSection(String path) {
		Map<String, Object> own = section(find(values, path));
		Map<String, Object> fallback = section(find(defaults, path));
		return own == null && fallback == null ? null : new FileConfiguration(own, fallback);
	}

	public Options options() {
		return options;
	}

	/** Writes the values, and with copyDefaults the defaults that they lack. */
	public void save(File file) throws IOException {
		if (options.copyDefaults) {
			copyMissing(defaults, values);
		}
		DumperOptions style = new DumperOptions();
		style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = Files.newBufferedWriter(file.toPath())) {
			new Yaml(style).dump(values, out);
		}
	}

	private static void copyMissing(Map<String, Object> from, Map<String, Object> into) {
		from.forEach((key, value) -> {
			Object own = into.putIfAbsent(key, value);
			if (own instanceof Map && value instanceof Map) {
				copyMissing(section(value), section(own));
			}
		});
	}

	private static void addKeys(Map<?, ?> map, String prefix, boolean deep, Set<String> keys) {
		map.forEach((key, value) -> {
			keys.add(prefix + key);
			if (deep && value instanceof Map<?, ?> child) {
				addKeys(child, prefix + key + ".", true, keys);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> section(Object value) {
		return value instanceof Map ? (Map<String, Object>) value : null;
	}

	/** Walks the dotted path; YAML number keys match their text. */
	private static Object find(Map<?, ?> map, String path) {
		Object node = map;
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map<?, ?> current)) {
				return null;
			}
			node = null;
			for (Map.Entry<?, ?> entry : current.entrySet()) {
				if (String.valueOf(entry.getKey()).equals(key)) {
					node = entry.getValue();
				}
			}
		}
		return node;
	}

	public static class Options {
		private boolean copyDefaults;
		private boolean copyHeader;

		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}

		/** Kept as set: the stand-in writes no header. */
		public Options copyHeader(boolean value) {
			copyHeader = value;
			return this;
		}
	}
}
