/*
 * Handles block interactions for two jobs. Physical actions near a saved portal's glowstone
 * teleport the player. Left clicks on glowstone by a player with the EPSet flag record the first
 * and then the second stone of a new portal. The firstBlock metadata tells the two clicks apart,
 * and ComHandler clears it when the selection is saved or cancelled.
 */
package com.pellevan.EasyPortal;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.metadata.FixedMetadataValue;

public final class PlayerInteractListener implements Listener {
	
	private EasyPortal plugin = null;
	
	public PlayerInteractListener(EasyPortal easyPortal) {
		this.plugin = easyPortal;	
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		Action a = e.getAction();
		EasyPortal.log.info("Action: " + a.toString());
		// Interactions with no block, such as clicking air, are ignored before any check reads the
		// block.
		if (e.getClickedBlock() == null) return;
		
		// PHYSICAL is Bukkit's action for stepping on blocks such as pressure plates. Only those
		// actions, when they pass physicalActionCheck, can teleport.
		if ((a == Action.PHYSICAL) && Portal.physicalActionCheck(e.getClickedBlock(), 2)) {
			EasyPortal.log.info("Positive Portal Action!");
			Block clickedBlock = e.getClickedBlock();			
			Block nearbyGlowstone = Portal.findNearbyPortalStone(clickedBlock, Material.GLOWSTONE, 2);

			if (nearbyGlowstone != null) {
				
				EasyPortal.log.info("Found nearby Glowstone.. checking portal list");				
				// The portal is looked up by the glowstone found nearby, not by the block that was
				// stepped on.
				Portal triggeredPortal = Portal.getByBlock(nearbyGlowstone);
				
				if (triggeredPortal != null) {	
					// The destination comes from the location of the stone the player is standing
					// near.
					Location tpLoc = triggeredPortal.getFarStone(nearbyGlowstone.getLocation());					
					EasyPortal.log.info("Teleporting Player " + p.getName() + " to: " + tpLoc.getWorld().getName() + ":" + tpLoc.getBlockX() +"," + tpLoc.getBlockY() + "," + tpLoc.getBlockZ());
					triggeredPortal.Teleport(p, tpLoc);
				} 
				else 
				{
					EasyPortal.log.info("Found glowstone not member of Portal");
				}
			} else {
				EasyPortal.log.info("Could not locate nearby Glowstone");
			}
		}	
		
		// This runs after the teleport check, so selection needs a glowstone block plus the EPSet
		// flag. Players who are not selecting stop here.
		if (e.getClickedBlock().getType() != Material.GLOWSTONE) return;
		if (!p.hasMetadata("EPSet")) return;
		
		if (a == Action.LEFT_CLICK_BLOCK) {
			
			// firstBlock is set only when constructPortalByLoc1 returns a portal, so a failed
			// first click leaves the next click counted as a first click again.
			if (!p.hasMetadata("firstBlock")) {
				p.sendMessage(ChatColor.RED + "Setting first Portal Stone to: " + e.getClickedBlock().getX() + "," + e.getClickedBlock().getY() + "," + e.getClickedBlock().getZ());
				
				Portal portal = Portal.constructPortalByLoc1(p, e.getClickedBlock(), plugin);
				if (portal != null) {
					p.setMetadata("firstBlock", new FixedMetadataValue(this.plugin, true));
					// Cancelling stops the left click from acting on the selected block.
					e.setCancelled(true);
				}
			} else {
				p.sendMessage(ChatColor.RED + "Setting second Portal Stone to: " + e.getClickedBlock().getX() + "," + e.getClickedBlock().getY() + "," + e.getClickedBlock().getZ());
				p.sendMessage(ChatColor.RED + "issue /EPSet [PortalName] to save or /EPCancel to clear selections");
				
				// Every later left click on glowstone, while firstBlock is still set, takes this
				// branch.
				Portal portal = Portal.constructPortalByLoc2(p, e.getClickedBlock(), plugin);
				if (portal != null) {					
					e.setCancelled(true);
				}
			}
		}
		
	}
	
	
}
