// Stand-in for Bukkit: a player, whose messages and teleports the server prints.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.Plugin;

public class Player implements CommandSender {
	private final String name;
	private final PrintStream out;
	private final Map<String, FixedMetadataValue> metadata = new HashMap<String, FixedMetadataValue>();
	private boolean op;
	private Location location;

	public Player(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void sendMessage(String message) {
		out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	public boolean hasMetadata(String key) {
		return metadata.containsKey(key);
	}

	public void setMetadata(String key, FixedMetadataValue value) {
		metadata.put(key, value);
	}

	/**
	 * owningPlugin is ignored and the whole key is dropped, unlike Bukkit, which removes only that
	 * plug-in's value.
	 */
	public void removeMetadata(String key, Plugin owningPlugin) {
		metadata.remove(key);
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Fires no teleport event and always returns true.
	 */
	public boolean teleport(Location to, PlayerTeleportEvent.TeleportCause cause) {
		location = to.clone();
		out.println(name + " teleported to " + to.getWorld().getName() + " " + to.getX() + "," + to.getY() + "," + to.getZ());
		return true;
	}
}
