// Stand-in for Bukkit: how a player acts on a block.
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_BLOCK, PHYSICAL
}
