// Stand-in for the Bukkit API (not the real one): a tree of settings addressed by dotted paths.
package org.bukkit.configuration.file;

import java.util.*;

public abstract class FileConfiguration {
	private final Map<String, Object> root = new LinkedHashMap<String, Object>();
	private FileConfiguration defaults;

	void replaceValues(Map<?, ?> loaded) {
		root.clear();
		if (loaded != null)
			root.putAll(copy(loaded));
	}

	// Nested maps get String keys, in their original order.
	private static Map<String, Object> copy(Map<?, ?> m) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> e : m.entrySet()) {
			Object v = e.getValue();
			out.put(String.valueOf(e.getKey()), v instanceof Map ? copy((Map<?, ?>) v) : v);
		}
		return out;
	}

	public Set<String> getKeys(boolean deep) {
		Set<String> out = new LinkedHashSet<String>();
		collect(root, "", deep, out);
		return out;
	}

	@SuppressWarnings("unchecked")
	private static void collect(Map<String, Object> m, String prefix, boolean deep, Set<String> out) {
		for (Map.Entry<String, Object> e : m.entrySet()) {
			String key = prefix + e.getKey();
			out.add(key);
			if (deep && e.getValue() instanceof Map)
				collect((Map<String, Object>) e.getValue(), key + ".", true, out);
		}
	}

	private Object get(String path) {
		return get(path, defaults == null ? null : defaults.get(path));
	}

	private Object get(String path, Object def) {
		Object node = root;
		for (String part : path.split("\\.", -1)) {
			if (!(node instanceof Map))
				return def;
			node = ((Map<?, ?>) node).get(part);
		}
		return node == null ? def : node;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	private Object def(String path) {
		return defaults == null ? null : defaults.get(path);
	}

	public String getString(String path) {
		Object d = def(path);
		return getString(path, d == null ? null : d.toString());
	}

	public String getString(String path, String def) {
		Object v = get(path, null);
		// A nested map or a list gives the default here, unlike Bukkit, which returns the text of
		// any non-null value.
		return v == null || v instanceof Map || v instanceof List ? def : v.toString();
	}

	public int getInt(String path) {
		Object d = def(path);
		return getInt(path, d instanceof Number ? ((Number) d).intValue() : 0);
	}

	private int getInt(String path, int def) {
		Object v = get(path, null);
		return v instanceof Number ? ((Number) v).intValue() : def;
	}

	public double getDouble(String path, double def) {
		Object v = get(path, null);
		return v instanceof Number ? ((Number) v).doubleValue() : def;
	}

	public boolean getBoolean(String path) {
		Object d = def(path);
		return getBoolean(path, d instanceof Boolean ? (Boolean) d : false);
	}

	public boolean getBoolean(String path, boolean def) {
		Object v = get(path, null);
		return v instanceof Boolean ? (Boolean) v : def;
	}

	public List<String> getStringList(String path) {
		List<String> out = new ArrayList<String>();
		Object v = get(path);
		// Any non-null element becomes text here, whereas Bukkit keeps only strings and primitive
		// wrappers and skips other elements such as maps.
		if (v instanceof List)
			for (Object o : (List<?>) v)
				if (o != null)
					out.add(String.valueOf(o));
		return out;
	}
}
