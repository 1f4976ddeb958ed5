/*
 * Runs /ep, which finds a saved portal by its name and teleports the calling player to that
 * portal's stone 1 or stone 2.
 */
package com.pellevan.EasyPortal;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EPHandler implements CommandExecutor {
	
	private EasyPortal plugin = null;
	
	public EPHandler(EasyPortal plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender,Command cmd,String label, String[] args){
		
		if (cmd.getName().equalsIgnoreCase("ep")) { 
			if (sender instanceof Player) {				
			
				// Exactly two arguments are needed, the name and then the stone number. For
				// example, "/ep hub 1".
				if (args.length !=2) {
					sender.sendMessage("You must specify two parameters, the portal name and the stone #. example: /ep [name] 1 or /ep [name] 2.");
					return true;
				}	
				
				Portal p;
				EasyPortal.log.info("Looking Up Portal By Name: " + args[0]);
				p = Portal.getByName(args[0]);
				
				if (p == null) {
					sender.sendMessage(ChatColor.RED + "Portal '" + args[0] + "' was not found!");
					return true;
				}
				
				int stone;
				try {
					stone = Integer.parseInt(args[1]);
				} catch (NumberFormatException ex) {
					// a non-numeric stone number is treated as out of range
					stone = 0;
				}
				// "/ep hub 3" parses to 3 and "/ep hub x" falls back to 0, so both are rejected
				// here.
				if ((stone < 1) || (stone > 2)) {
					sender.sendMessage(ChatColor.RED + " You must specify stone 1 or stone 2.");
					return true;
				}
				
				Player player = (Player) sender;
				p.Teleport(player, stone);
				return true;
				
			} else {
				sender.sendMessage("This command can only be run by a player. " + plugin.getName());
			}
		}
		// Returns true in every path, including a non-player sender, so Bukkit never prints usage
		// text for this executor.
		return true;
	}
}
