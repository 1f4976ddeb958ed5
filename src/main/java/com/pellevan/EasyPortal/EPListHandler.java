/*
 * Lists every saved portal with the block coordinates of both stones, and also shows the raw
 * setting string to operators.
 */
package com.pellevan.EasyPortal;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class EPListHandler implements CommandExecutor {
	
	private EasyPortal plugin = null;
	
	public EPListHandler(EasyPortal plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender,Command cmd,String label, String[] args){		
		if (cmd.getName().equalsIgnoreCase("eplist")) {
			// With an empty list, the sender gets a single message and no header.
			if (EasyPortal.Portals.size() == 0) {
				sender.sendMessage(ChatColor.RED + "[" + this.plugin.getName() + "] There are no Easy Portals configured.");
				return true;
			}
			
			sender.sendMessage(ChatColor.RED + "The following Portals are configured:");
			for (Portal p : EasyPortal.Portals) {
				sender.sendMessage(ChatColor.YELLOW + "     " + p.name + "     [" + p.getLoc1().getX() + "," + p.getLoc1().getY() + "," + p.getLoc1().getZ() +
						           "]  <->  [" + p.getLoc2().getX() + "," + p.getLoc2().getY() + "," + p.getLoc2().getZ() + "]");
				// The serialized form is shown only to operators, one extra line after each
				// portal's coordinates.
				if (sender.isOp()) sender.sendMessage(ChatColor.YELLOW + "     " + p.SettingString());
			}
			return true;
		}		
		return true;
	}
	
}
