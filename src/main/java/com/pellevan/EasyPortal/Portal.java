/*
 * Models a two-stone portal whose stones may lie in different worlds, plus static helpers over two
 * shared lists: EasyPortal.Portals holds saved portals and EasyPortal.tempPortals holds per-player
 * constructions. A construction is built by constructPortalByLoc1 and constructPortalByLoc2,
 * checked with ValidateConstruction or getConstruction, and tested for clashes with hasPortal and
 * hasName. Saved portals are found by block or by name, getNearStone and getFarStone pick a stone,
 * and Teleport sends the player above an eject block near it. SettingString and DeSerialize turn a
 * portal into a pipe-separated line and back.
 */
package com.pellevan.EasyPortal;

import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.Plugin;

public class Portal
{
	public static final Logger log = Logger.getLogger("Minecraft");

	/**
	 * Each stone is held both as a Block and as its Location; every setter here writes the pair
	 * together, SettingString reads the blocks, and the lookups read the locations.
	 */
	private Location loc1 = null;
	private Location loc2 = null;
	private Block block1 = null;
	private Block block2 = null;
	/**
	 * Matches a player to their entry in tempPortals by reference (!=), not by name.
	 */
	public Player author = null;
	public String name = null;
	
	public Portal()
	{
		loc1 = null;
		loc2 = null;
		block1 = null;
		block2 = null;
		author = null;
		name = null;
	}
	
	/**
	 * Shares the same Location and Block objects as p rather than new ones, and leaves author
	 * null.
	 */
	public Portal(Portal p)
	{
		loc1 = p.loc1;
		loc2 = p.loc2;
		block1 = p.block1;
		block2 = p.block2;
		name = p.name;
	}

	public Location getLoc1()
	{
		return loc1;
	}

	public Location getLoc2()
	{
		return loc2;
	}

	public void setLoc1(int X, int Y, int Z, World world)
	{
		Block block = world.getBlockAt(X,Y,Z);
		this.block1 = block;
		this.loc1 = block.getLocation();
	}
	public void setLoc2(int X, int Y, int Z, World world)
	{
		Block block = world.getBlockAt(X,Y,Z);
		this.block2 = block;
		this.loc2 = block.getLocation();
	}

	/**
	 * Compares only x, y and z, not the world, so a block at the same coordinates in any world
	 * matches; the first portal in list order wins.
	 */
	public static Portal getByBlock(Block block)
	{
		for(Portal portal : EasyPortal.Portals)
		{
			if(block.getX() == portal.loc1.getBlockX() && block.getY() == portal.loc1.getBlockY() && block.getZ() == portal.loc1.getBlockZ())
			{
				return portal;
			}
			else if(block.getX() == portal.loc2.getBlockX() && block.getY() == portal.loc2.getBlockY() && block.getZ() == portal.loc2.getBlockZ())
			{
				return portal;
			}
		}
		return null;
	}
	
	/**
	 * Case-insensitive, so "Home" finds a portal saved as "home"; the first match in list order is
	 * returned.
	 */
	public static Portal getByName(String Name)
	{
		for(Portal portal : EasyPortal.Portals)
		{
			if(portal.name.equalsIgnoreCase(Name))
			{
				return portal;
			}
		}
		return null;
	}
	
	public Location getNearStone(Location loc)
	{
		double dis2loc1 = loc.distance(this.loc1);
		double dis2loc2 = loc.distance(this.loc2);
		// On equal distances loc1 is returned.
		if(dis2loc1 > dis2loc2) return loc2;
		else return loc1;
	}
	
	public Location getFarStone(Location loc)
	{
		EasyPortal.log.info("Source World: " + loc.getWorld().getName());
		EasyPortal.log.info("loc1 World: " + this.loc1.getWorld().getName());
		EasyPortal.log.info("loc2 World: " + this.loc2.getWorld().getName());
		String PlayerWorld = loc.getWorld().getName();
		String loc1World = this.loc1.getWorld().getName();
		String loc2World = this.loc2.getWorld().getName();
		// A world mismatch decides before any distance is measured, and loc1 is checked first:
		// with the player in world A and stones in B and A, loc1 is returned; with stones in A and
		// B, loc2; if neither stone is in A, loc1 still wins.
		if(!PlayerWorld.equalsIgnoreCase(loc1World)) 
		{
			EasyPortal.log.info("loc 1 World is farthest.");
			return loc1;
		}
		else if(!PlayerWorld.equalsIgnoreCase(loc2World)) 
		{
			EasyPortal.log.info("loc 2 world is farthest.");
			return loc2;
		}
		// Both stones share the player's world here. With distances 3 to loc1 and 10 to loc2 the
		// result is loc2, and a tie gives loc1.
		double dis2loc1 = loc.distance(this.loc1);
		double dis2loc2 = loc.distance(this.loc2);
		if(dis2loc1 < dis2loc2) return loc2;
		else return loc1;
	}
	
	public static Block findNearbyPortalStone(Block block, Material mat, int range)
	{
		// Scans a cube of side 2*range+1 (range 2 gives 125 blocks) and returns the first block of
		// mat that is a portal stone, in dx, dz, dy order, not the nearest. Range 0 tests only the
		// block itself; null means no match.
		for(int dx = -range; dx <= range; dx++)
		{
			for(int dz = -range; dz <= range; dz++)
			{
				for(int dy = -range; dy <= range; dy++)
				{
					Block testBlock = block.getRelative(dx, dy, dz);
					if(testBlock.getType() == mat && getByBlock(testBlock) != null)
					{
						return testBlock;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Scans the same cube and order as findNearbyPortalStone and takes the first eject block
	 * found, not the nearest one.
	 */
	public Location findClosest(Location loc, Material mat, int range)
	{
		for(int dx = -range; dx <= range; dx++)
		{
			for(int dz = -range; dz <= range; dz++)
			{
				for(int dy = -range; dy <= range; dy++)
				{
					Block testBlock = loc.getWorld().getBlockAt(loc.getBlockX() + dx, loc.getBlockY() + dy, loc.getBlockZ() + dz);
					if(testBlock.getType() == mat)
					{
						Location testLoc = testBlock.getLocation().add(0.0D, 1.0D, 0.0D);
						// Location.add changes the Location and returns it, so the two adds place
						// the result two blocks above the ejection block. For example, a block at
						// y=64 gives y=66.
						return testLoc.add(0.0D, 1.0D, 0.0D);
					}
				}
			}
		}
		// With no eject block in range, the result is one block above loc; clone keeps the
		// caller's Location unchanged, so y=64 gives y=65.
		return loc.clone().add(0.0D, 1.0D, 0.0D);
	}
	
	// Format: name|world1|x1|y1|z1|world2|x2|y2|z2
	public String SettingString()
	{
		String pipe = "|";
		String retval = this.name;
		retval += pipe;
		// Coordinates come from the block, so they are whole numbers that DeSerialize can read
		// with Integer.parseInt.
		retval += this.block1.getLocation().getWorld().getName();
		retval += pipe;
		retval += this.block1.getX();
		retval += pipe;
		retval += this.block1.getY();
		retval += pipe;
		retval += this.block1.getZ();
		retval += pipe;
		
		retval += this.block2.getLocation().getWorld().getName();
		retval += pipe;
		retval += this.block2.getX();
		retval += pipe;
		retval += this.block2.getY();
		retval += pipe;
		retval += this.block2.getZ();
		return retval;
	}
	
	/**
	 * Parses the format written by SettingString and needs at least nine fields. A name containing
	 * "|" would shift every later field. World names are looked up on the running server, and null
	 * is returned when either world is not loaded.
	 */
	public static Portal DeSerialize(String s, Plugin plugin)
	{
		Portal p = new Portal();
		
		String[] vals = s.split("\\|");
		String loc1_world = vals[1];
		String loc1_X = vals[2];
		String loc1_Y = vals[3];
		String loc1_Z = vals[4];
		
		String loc2_world = vals[5];
		String loc2_X = vals[6];
		String loc2_Y = vals[7];
		String loc2_Z = vals[8];
		
		World loc1World = plugin.getServer().getWorld(loc1_world);
		World loc2World = plugin.getServer().getWorld(loc2_world);
		if (loc1World == null || loc2World == null)
		{
			log.warning("[EasyPortal] World not loaded, portal skipped: " + s);
			return null;
		}
		
		// A non-numeric coordinate makes Integer.parseInt throw NumberFormatException instead of
		// returning null.
		Block loc1Block = loc1World.getBlockAt(Integer.parseInt(loc1_X), Integer.parseInt(loc1_Y), Integer.parseInt(loc1_Z));
		Block loc2Block = loc2World.getBlockAt(Integer.parseInt(loc2_X), Integer.parseInt(loc2_Y), Integer.parseInt(loc2_Z));
		
		// author stays null on a loaded portal.
		p.name = vals[0];
		p.block1 = loc1Block;
		p.block2 = loc2Block;
		p.loc1 = loc1Block.getLocation();
		p.loc2 = loc2Block.getLocation();
		
		return p;
	}
	
	/**
	 * Reuses the player's first tempPortals entry and replaces its stone 1, or adds a new entry
	 * with only stone 1 set; since both construct methods do this, each player has at most one
	 * entry when entries are added only through them.
	 */
	public static Portal constructPortalByLoc1(Player p, Block block1, EasyPortal plugin)
	{
		boolean found = false;
		Portal returnPortal = null;
		for(Portal portal : EasyPortal.tempPortals)
		{
			if(portal.author != p) continue;
			portal.block1 = block1;
			portal.loc1 = block1.getLocation();
			returnPortal = portal;
			found = true;
			break;
		}
		if(!found)
		{
			returnPortal = new Portal();
			returnPortal.author = p;
			returnPortal.block1 = block1;
			returnPortal.loc1 = block1.getLocation();
			EasyPortal.tempPortals.add(returnPortal);
		}
		return returnPortal;
	}
	
	/**
	 * Same as constructPortalByLoc1 for stone 2.
	 */
	public static Portal constructPortalByLoc2(Player p, Block block2, EasyPortal plugin)
	{
		boolean found = false;
		Portal returnPortal = null;
		for(Portal portal : EasyPortal.tempPortals)
		{
			if(portal.author != p) continue;
			portal.block2 = block2;
			portal.loc2= block2.getLocation();
			returnPortal = portal;
			found = true;
			break;
		}
		if(!found)
		{
			returnPortal = new Portal();
			returnPortal.author = p;
			returnPortal.block2 = block2;
			returnPortal.loc2 = block2.getLocation();
			EasyPortal.tempPortals.add(returnPortal);
		}
		return returnPortal;
	}
	
	/**
	 * Only the player's first entry is checked. The result is true when the player has no entry at
	 * all, false when either stone is missing, and true when both are set.
	 */
	public static boolean ValidateConstruction(Player p, EasyPortal plugin)
	{
		for(Portal portal : EasyPortal.tempPortals)
		{
			if(portal.author != p) {
				continue;
			}
			if(portal.loc1 == null) log.info("Location 1 null");
			if(portal.loc2 == null) log.info("Location 2 null");
			if((portal.loc1 == null) || (portal.loc2 == null)) return false;
			break;
		}
		return true;
	}
	
	/**
	 * Returns the player's first entry only if both stones are set; in every other case the result
	 * is null.
	 */
	public static Portal getConstruction(Player p, EasyPortal plugin)
	{
		Portal returnPortal = null;
		for(Portal portal : EasyPortal.tempPortals)
		{
			if(portal.author != p) {
				continue;
			}
			if(portal.loc1 != null && portal.loc2 != null)
			{
				returnPortal = portal;
			}
			break;
		}
		return returnPortal;
	}
	
	/**
	 * Compares loc1 with loc1 and loc2 with loc2 only, so a new stone 1 that sits on a saved stone
	 * 2 is not matched.
	 */
	public static boolean hasPortal(Portal p, EasyPortal plugin)
	{
		if(p == null) return false;
		boolean found = false;
		for(Portal portal : EasyPortal.Portals)
		{
			if(portal == null) continue;
			// Compares the locations by value, so a stone of a saved portal matches.
			if(portal.loc1.equals(p.loc1))
			{
				found = true;
				break;
			}
			else if(portal.loc2.equals(p.loc2))
			{
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Case-insensitive, so "Home" clashes with a saved "home".
	 */
	public static boolean hasName(Portal p, EasyPortal plugin)
	{
		if(p == null) return false;
		boolean found = false;
		for(Portal portal : EasyPortal.Portals)
		{
			if(portal == null) continue;
			if(portal.name.equalsIgnoreCase(p.name))
			{
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * The eject search is centred on the given location, not on a stone.
	 */
	public void Teleport(Player p, Location loc)
	{
		Location ejectPoint = findClosest(loc, EasyPortal.COMMAND_EJECT, EasyPortal.COMMAND_RANGE);
		p.teleport(ejectPoint, PlayerTeleportEvent.TeleportCause.PLUGIN);
	}
	
	/**
	 * Any stone value other than 1 or 2 does nothing.
	 */
	public void Teleport(Player p, int stone)
	{
		if(stone==1)
		{
			Location ejectPoint = findClosest(this.loc1, EasyPortal.COMMAND_EJECT, EasyPortal.COMMAND_RANGE);
			p.teleport(ejectPoint, PlayerTeleportEvent.TeleportCause.PLUGIN);
		}
		else if(stone==2)
		{
			Location ejectPoint = findClosest(this.loc2, EasyPortal.COMMAND_EJECT, EasyPortal.COMMAND_RANGE);
			p.teleport(ejectPoint, PlayerTeleportEvent.TeleportCause.PLUGIN);
		}
	}
	
	public static boolean physicalActionCheck(Block block, int range)
	{
		// A glowstone block counts only if getByBlock also finds it as a stone of a saved portal.
		Block nearbyGlowstone = findNearbyPortalStone(block, Material.GLOWSTONE, range);
		if(nearbyGlowstone != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public static Block getRelativeOfType(Block block, Material mat)
	{
		// The neighbours are checked around the block below, in the order north, east, south,
		// west, up and down. Up is the original block itself, so for a block at y=65 the search
		// covers the sides at y=64, then y=65, then y=63.
		block = block.getRelative(BlockFace.DOWN);
		if(block.getRelative(BlockFace.NORTH).getType() == mat)
		{
			return block.getRelative(BlockFace.NORTH);
		}
		else if(block.getRelative(BlockFace.EAST).getType() == mat)
		{
			return block.getRelative(BlockFace.EAST);
		}
		else if(block.getRelative(BlockFace.SOUTH).getType() == mat)
		{
			return block.getRelative(BlockFace.SOUTH);
		}
		else if(block.getRelative(BlockFace.WEST).getType() == mat)
		{
			return block.getRelative(BlockFace.WEST);
		}
		else if(block.getRelative(BlockFace.UP).getType() == mat)
		{
			return block.getRelative(BlockFace.UP);
		}
		else if(block.getRelative(BlockFace.DOWN).getType() == mat)
		{
			return block.getRelative(BlockFace.DOWN);
		}
		return null;
	}
}
