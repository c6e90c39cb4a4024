// Bukkit API stand-in: no part of the product.
// A plugin.yml: name, version, main class, and the commands with their aliases.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	public PluginDescriptionFile(InputStream in) {
		yaml = new Yaml().load(in);
	}

	public String getName() {
		return String.valueOf(yaml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	public String getMain() {
		return String.valueOf(yaml.get("main"));
	}

	/** @return the plugin.yml name of the command that the label names or is an alias of, or null */
	public String getCommand(String label) {
		Map<?, ?> commands = yaml.get("commands") instanceof Map<?, ?> map ? map : Map.of();
		for (Map.Entry<?, ?> command : commands.entrySet()) {
			Object aliases = command.getValue() instanceof Map<?, ?> options ? options.get("aliases") : null;
			List<?> names = aliases instanceof List<?> list ? list : aliases == null ? List.of() : List.of(aliases);
			if (label.equalsIgnoreCase(command.getKey().toString())
					|| names.stream().anyMatch(alias -> label.equalsIgnoreCase(alias.toString()))) {
				return command.getKey().toString();
			}
		}
		return null;
	}
}
