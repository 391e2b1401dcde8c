// Stand-in for the Bukkit API (not the real one): a value attached to something by a plug-in.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
	Object value();
	Plugin getOwningPlugin();
}
