// Stand-in for the Bukkit API (not the real one): a metadata value that never changes.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
	private final Plugin owner;
	private final Object value;

	public FixedMetadataValue(Plugin owningPlugin, Object value) {
		this.owner = owningPlugin;
		this.value = value;
	}

	public Object value() {
		return value;
	}

	public String asString() {
		return value == null ? "" : value.toString();
	}

	public int asInt() {
		return value instanceof Number ? ((Number) value).intValue() : (int) asDouble();
	}

	public double asDouble() {
		if (value instanceof Number)
			return ((Number) value).doubleValue();
		try {
			return Double.parseDouble(asString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean asBoolean() {
		if (value instanceof Boolean)
			return (Boolean) value;
		if (value instanceof Number)
			return ((Number) value).intValue() != 0;
		return value instanceof String && Boolean.parseBoolean((String) value);
	}

	public Plugin getOwningPlugin() {
		return owner;
	}

	public void invalidate() {
	}
}
