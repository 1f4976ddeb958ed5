/*
 * Runs the epset and epcancel commands, which take a player through a two-step portal selection
 * kept in player metadata. The first epset sets the EPSet flag, so the interact listener starts
 * recording the glowstone stones the player clicks. A second epset with a name checks the pending
 * construction, rejects clashing stones, names or a "|" in the name, and adds the portal to the
 * shared EasyPortal.Portals list. Saving and cancelling both end in clearMetadata, which resets
 * every selection key and drops the player's entry from EasyPortal.tempPortals.
 */
package com.pellevan.EasyPortal;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

public class ComHandler implements CommandExecutor {
		
	private EasyPortal plugin = null;
	
	public ComHandler(EasyPortal plugin) {
		this.plugin  = plugin;		
	}

	public boolean onCommand(CommandSender sender,Command cmd,String label, String[] args){
		
		if (cmd.getName().equalsIgnoreCase("epset")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("This command can only be run by a player.");
				return true;
			} else {
				Player player = (Player) sender;
				// A player who already has EPSet is trying to save. Without it, the else branch
				// starts selection mode.
				if (player.hasMetadata("EPSet")) {					
					if (Portal.ValidateConstruction(player, plugin)){
						Portal portal = Portal.getConstruction(player, plugin);					
						if (portal == null) {
							player.sendMessage(ChatColor.RED + "Portal Not Saved, Portal information incomplete.");
							player.sendMessage(ChatColor.RED + "Set two stones or /EPcancel to cancel.");
							return true;
						}						
						if(Portal.hasPortal(portal, plugin)){
							player.sendMessage(ChatColor.RED + "A Portal already exists with one of these stones. try again or /EPcancel to cancel");
							return true;
						}
						
						// The name is checked only after the stones pass, and returning here skips
						// clearMetadata. The selection survives, so the player can retry with the
						// same stones.
						if (args.length != 1) {
							player.sendMessage(ChatColor.RED + "You must provide a portal name when saving.  Usage:  /EpSet [Name]");
							return true;
						}
						
						portal.name = args[0];
						
						// "|" separates the fields of the saved setting string.
						if (portal.name.contains("|")) {
							player.sendMessage(ChatColor.RED + "A portal name cannot contain |.  Usage:  /EpSet [Name]");
							return true;
						}
						
						if (Portal.hasName(portal, plugin)) {
							player.sendMessage(ChatColor.RED + "You already have a portal with the name: " + portal.name);
							return true;
						}
						
						// This only adds to the in-memory list. The config file is written on
						// epsave or when the plugin is disabled.
						EasyPortal.Portals.add(new Portal(portal));
						player.sendMessage(ChatColor.RED + "Portal saved.");
						player.sendMessage(ChatColor.RED + "    [" +  portal.SettingString() + "]");
						if (player.hasMetadata("firstBlock")) player.removeMetadata("firstBlock", plugin);
					} else {
						player.sendMessage("You are already in Easy Portal mode without two portal stones -- Turning Off");
					}					
					// Reached after a successful save or after validation fails, so either way the
					// player leaves selection mode.
					this.clearMetadata(player);
					
				} else {
					player.sendMessage("Left Click Portal 1 Block, then Left Click Portal 2 Block.");
					player.setMetadata("EPSet", new FixedMetadataValue(this.plugin, true));
				}
			}			
			return true;
		}
		
		if (cmd.getName().equalsIgnoreCase("epcancel")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("This command can only be run by a player.");			
			} else {
				Player player = (Player) sender;
				player.sendMessage(ChatColor.RED + "EPSet cancelled.");
				this.clearMetadata(player);
			}			
			return true;
		}		
		// Returning false makes Bukkit show the command's usage text.
		return false;
	}
	
	/**
	 * Each key is removed only if present, so this works in any selection state. The player's
	 * pending construction goes too, so a new selection starts with no stones.
	 */
	public void clearMetadata(Player p) {
		EasyPortal.tempPortals.removeIf(portal -> portal.author == p);
		if (p.hasMetadata("EPSet"))   p.removeMetadata("EPSet", this.plugin);
		if (p.hasMetadata("EP-1")     ) p.removeMetadata("EP-1", this.plugin);
		if (p.hasMetadata("EP-2")     ) p.removeMetadata("EP-2", this.plugin);		
		if (p.hasMetadata("firstBlock")) p.removeMetadata("firstBlock", this.plugin);
	}
		
}
