// Stand-in for the Bukkit API (not the real one): a FileConfiguration read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return loadConfiguration(r);
		} catch (IOException e) {
			// Unlike Bukkit, read errors other than a missing file are not logged.
			return new YamlConfiguration(); // missing or unreadable: empty
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			Object data = new Yaml().load(reader);
			if (data != null && !(data instanceof Map))
				throw new IllegalArgumentException("Top level of the YAML is not a map");
			config.replaceValues((Map<?, ?>) data);
		} catch (RuntimeException e) {
			Logger.getLogger("StandIn").log(Level.SEVERE, "Cannot load configuration", e);
		}
		return config;
	}
}
