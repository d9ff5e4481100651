// Stand-in for Bukkit's FileConfiguration: values by dotted path over defaults, read and written as nested YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private boolean copyDefaults;

	public FileConfiguration(File file, InputStream defaultsYaml) throws IOException {
		load(file.exists() ? new FileInputStream(file) : null, values);
		load(defaultsYaml, defaults);
	}

	private static void load(InputStream yaml, Map<String, Object> into) throws IOException {
		if (yaml != null) {
			try (InputStream in = yaml) {
				// An empty file gives null from SnakeYAML and fails in flatten, while Bukkit loads
				// it as empty.
				flatten("", new Yaml().load(in), into);
			}
		}
	}

	private static void flatten(String prefix, Map<?, ?> yaml, Map<String, Object> into) {
		for (Map.Entry<?, ?> entry : yaml.entrySet()) {
			if (entry.getValue() instanceof Map) {
				flatten(prefix + entry.getKey() + ".", (Map<?, ?>) entry.getValue(), into);
			} else {
				into.put(prefix + entry.getKey(), entry.getValue());
			}
		}
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public FileConfiguration options() {
		return this;
	}

	// Set through options(): a saved file holds the defaults that it lacks.
	public void copyDefaults(boolean copy) {
		copyDefaults = copy;
	}

	private Object get(String path) {
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public void set(String path, Object value) {
		if (value == null) {
			values.remove(path);
		} else {
			values.put(path, value);
		}
	}

	/**
	 * A default counts as set here even without copyDefaults; Bukkit then looks only at set
	 * values.
	 */
	public boolean isSet(String path) {
		return get(path) != null;
	}

	public void save(File file) throws IOException {
		Map<String, Object> yaml = new LinkedHashMap<>();
		if (copyDefaults) {
			defaults.forEach((path, value) -> nest(yaml, path, value));
		}
		values.forEach((path, value) -> nest(yaml, path, value));
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new Yaml(options).dump(yaml).getBytes(StandardCharsets.UTF_8));
	}

	@SuppressWarnings("unchecked")
	private static void nest(Map<String, Object> yaml, String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			yaml.put(path, value);
		} else {
			nest((Map<String, Object>) yaml.computeIfAbsent(path.substring(0, dot), key -> new LinkedHashMap<String, Object>()), path.substring(dot + 1), value);
		}
	}
}
