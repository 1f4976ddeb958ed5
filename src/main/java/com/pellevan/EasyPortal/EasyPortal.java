/*
 * The plugin entry point, which loads settings, wires the seven commands and the interact
 * listener, and loads saved portals. Saved portals live in the static Portals list, which every
 * handler reads and changes. In the config they are a "portals" list of setting strings that
 * LoadPortals turns back into Portal objects. SaveConfiguration writes that list back, both on
 * epsave and on disable.
 */
package com.pellevan.EasyPortal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.plugin.java.JavaPlugin;

public final class EasyPortal extends JavaPlugin {

	public static final Logger log = Logger.getLogger("Minecraft");
	/**
	 * Shared by every handler. It holds saved portals only, while selections in progress go in
	 * tempPortals.
	 */
	public static List<Portal> Portals = new ArrayList<Portal>();
	public static final List<Portal> tempPortals = new ArrayList<Portal>();
	/**
	 * Overwritten from "CommandBlock.range" by LoadConfiguration, so the initializer counts only
	 * before that runs.
	 */
	public static int COMMAND_RANGE = 3;
	public static Material COMMAND_EJECT = Material.WOOL;
	
	@Override
	public void onEnable(){
		LoadConfiguration();		
		
		// Two separate ComHandler instances handle epset and epcancel. All of their selection
		// state lives in player metadata and the static lists.
		this.getCommand("epset").setExecutor(new ComHandler(this));
		this.getCommand("epcancel").setExecutor(new ComHandler(this));
		this.getCommand("eplist").setExecutor(new EPListHandler(this));
		this.getCommand("ep").setExecutor(new EPHandler(this));		
		this.getCommand("epload").setExecutor(new EPLoadSaveHandler(this));
		this.getCommand("epsave").setExecutor(new EPLoadSaveHandler(this));
		this.getCommand("epdel").setExecutor(new EPLoadSaveHandler(this));
		getServer().getPluginManager().registerEvents(new PlayerInteractListener(this), this);
		
		// Runs after LoadConfiguration, so the config has already been read and its defaults
		// applied.
		this.LoadPortals();
	}
	
	@Override
	public void onDisable(){
		log.info("[EasyPortal] Saving Configuration/Portals");
		SaveConfiguration();
	}
	
	public void LoadConfiguration() {
		getConfig().addDefault("integration.dynmap", false);
		getConfig().addDefault("integration.MinecartMania", false);
		getConfig().addDefault("CommandBlock.Ejection", Material.WOOL.toString());
		getConfig().addDefault("CommandBlock.range", 3);
		// copyDefaults followed by saveConfig writes any missing default keys into the file on
		// disk.
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		COMMAND_RANGE = getConfig().getInt("CommandBlock.range");
		// The stored string is looked up as a Material name. The default is WOOL's own name.
		COMMAND_EJECT = Material.getMaterial(getConfig().getString("CommandBlock.Ejection"));
	}
	
	public void SaveConfiguration() {

		List<String> pStrings = new ArrayList<String>();
		for(Portal p : EasyPortal.Portals) { 
			pStrings.add(p.SettingString());
		}
		// Replaces the whole "portals" list, so portals deleted in memory vanish from the file
		// too.
		getConfig().set("portals", pStrings);
		saveConfig();
	}
	
	public void LoadPortals() {
		// Both lists are cleared, so a reload also throws away any selections in progress.
		EasyPortal.Portals.clear();
		EasyPortal.tempPortals.clear();
		
		List<String> pString = getConfig().getStringList("portals");
		
		EasyPortal.log.info("[EasyPortal] Loading " + pString.size() + " Portals from configuration.");
		if (pString != null) {
			for(String s : pString) {
				Portal p = Portal.DeSerialize(s, this);
				// Entries that DeSerialize returns as null are skipped, and the rest load.
				if (p != null) EasyPortal.Portals.add(p);
			}
		
		}

	}
	
}
