/* A stand-in for the Bukkit API. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private boolean copyDefaults;

	/** Loads the YAML file, where it exists. */
	public void load(File file) {
		// A missing file leaves the values as they are, while Bukkit's load throws
		// FileNotFoundException.
		if (file.exists()) {
			try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				values = new Yaml().load(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	/** Writes the values as nested YAML, and the defaults that they lack when copyDefaults is on. */
	public void save(File file) {
		for (Map.Entry<String, Object> entry : defaults.entrySet()) {
			if (copyDefaults && find(entry.getKey()) == null) {
				set(entry.getKey(), entry.getValue());
			}
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(values, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** @return The value at a dotted path, or null. */
	private Object find(String path) {
		Object node = values;
		for (String key : path.split("\\.")) {
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node;
	}

	/** @return The value at a dotted path, else its default. */
	private Object get(String path) {
		Object value = find(path);
		return value != null ? value : defaults.get(path);
	}

	/** Sets the value at a dotted path, making the sections that it lacks. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		// A null value is stored here, while Bukkit's set removes the path.
		Map<String, Object> node = values;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(node.get(keys[i]) instanceof Map)) {
				node.put(keys[i], new LinkedHashMap<String, Object>());
			}
			node = (Map<String, Object>) node.get(keys[i]);
		}
		node.put(keys[keys.length - 1], value);
	}

	/** Sets the default at a dotted path. */
	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	/** @return The value as text, or null. */
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/** @return Whether the value is true. */
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	/** @return The list, or null; raw, as /rules reads it into a {@code List<String>}. */
	@SuppressWarnings("rawtypes")
	public List getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List) value : null;
	}

	/** @return The options, which this class holds. */
	public FileConfiguration options() {
		return this;
	}

	/** Sets whether save writes the defaults. */
	public void copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
	}
}
