/*
 * One executor serves epsave, epload and epdel, and each command is chosen by its name. Save and
 * load pass to the plugin's config methods, while delete edits the shared portal list in memory.
 */
package com.pellevan.EasyPortal;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class EPLoadSaveHandler implements CommandExecutor {

	private EasyPortal plugin = null;
	
	public EPLoadSaveHandler(EasyPortal plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender,Command cmd,String label, String[] args){
		
		if (cmd.getName().equalsIgnoreCase("epsave")) {
			this.plugin.SaveConfiguration();
		}
		
		if (cmd.getName().equalsIgnoreCase("epload")) {
			// The file is read again, so edits made while the server runs are loaded.
			this.plugin.reloadConfig();
			this.plugin.LoadConfiguration();
			this.plugin.LoadPortals();
		}
		
		if (cmd.getName().equalsIgnoreCase("epdel")) {
			// Returning false with no name makes Bukkit print the usage text.
			if (args.length < 1) return false;
			String portal2delete = args[0];			
			Portal p2del = null;
			
			// The first match wins, ignoring case. A name that matches nothing removes nothing and
			// sends no message.
			for(Portal p : EasyPortal.Portals) {
				if (p.name.equalsIgnoreCase(portal2delete)) {
					p2del = p;
					break;
				}
 			}
			
			if (p2del != null) {
				EasyPortal.Portals.remove(p2del);
				sender.sendMessage(ChatColor.RED + "Portal Deleted.");
			}			
			 
			return true;
		}		
		return true;
	}
	
}
