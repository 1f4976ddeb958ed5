// Stand-in for Bukkit: a value that a plug-in attaches to a player; only its key is kept.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue {
	public FixedMetadataValue(Plugin owningPlugin, Object value) {
	}
}
