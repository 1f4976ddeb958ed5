// Stand-in for a Bukkit server: two worlds, players acted from a console, and plug-ins loaded from plugins/.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit's Server is an interface; this concrete class builds only two worlds and takes its input
 * from console lines.
 */
public class Server {
	private final Map<String, World> worlds = new HashMap<String, World>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final PluginManager pluginManager = new PluginManager();
	private final File pluginsFolder;
	private final PrintStream out;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println("[CONSOLE] " + ChatColor.stripColor(message));
		}

		public boolean isOp() {
			return true;
		}
	};

	/** Reads console lines from standard input, with the jars in ./plugins loaded. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), System.out);
		File[] jars = server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		boolean running = true;
		while (running) {
			String line = in.readLine();
			try {
				running = server.console(line == null ? "stop" : line);
			} catch (Exception e) {
				System.out.println("Error: " + (e.getCause() != null ? e.getCause() : e));
			}
		}
	}

	public Server(File pluginsFolder, PrintStream out) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
		worlds.put("world", new World("world"));
		worlds.put("world_nether", new World("world_nether"));
	}

	/** The world of that name, or null. */
	public World getWorld(String name) {
		return worlds.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Loads and enables the plug-in whose plugin.yml the loader holds. */
	public void load(ClassLoader loader) throws Exception {
		plugins.add(JavaPlugin.load(this, loader, pluginsFolder));
	}

	/** The player of that name, who joins when first named. */
	public Player getPlayer(String name) {
		// Bukkit's getPlayer gives null when no online player matches; this one creates a player
		// for any unknown name and keeps it.
		return players.computeIfAbsent(name, n -> new Player(n, out));
	}

	/** Carries out one console line; returns false once the server has stopped. */
	public boolean console(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("stop")) {
			for (JavaPlugin plugin : plugins) plugin.onDisable();
			return false;
		} else if (words[0].equals("setblock")) {
			Material type = Material.getMaterial(words[5]);
			if (type == null) out.println("Unknown material " + words[5]);
			else block(words, 1).setType(type);
		} else if (words[0].equals("op")) {
			getPlayer(words[1]).setOp(true);
		} else if (words[0].startsWith("@")) {
			Player player = getPlayer(words[0].substring(1));
			if (words[1].startsWith("/")) dispatch(player, line.substring(line.indexOf('/') + 1));
			else pluginManager.callEvent(new PlayerInteractEvent(player, words[1].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.PHYSICAL, block(words, 2)));
		} else if (!words[0].isEmpty()) {
			dispatch(console, line);
		}
		return true;
	}

	/** The block named by the words WORLD X Y Z from index i on. */
	private Block block(String[] words, int i) {
		return getWorld(words[i]).getBlockAt(Integer.parseInt(words[i + 1]), Integer.parseInt(words[i + 2]), Integer.parseInt(words[i + 3]));
	}

	private void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		for (JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(words[0].toLowerCase());
			if (command != null) {
				command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
	}
}
