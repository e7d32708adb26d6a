// Stand-in for the Bukkit server: its worlds, online players, commands and managers, printing to one stream.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {
	public final PrintStream out;
	public final Map<String, World> worlds = new LinkedHashMap<String, World>();
	public final Map<String, Player> players = new LinkedHashMap<String, Player>();
	public final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final ConsoleCommandSender console;
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();

	public Server(PrintStream out) {
		this.out = out;
		console = new ConsoleCommandSender(out);
		worlds.put("world", new World("world"));
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public List<World> getWorlds() {
		return new ArrayList<World>(worlds.values());
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(players.values());
	}

	/**
	 * The lookup here is case-sensitive, unlike Bukkit's getPlayerExact, which ignores case.
	 */
	public Player getPlayerExact(String name) {
		return players.get(name);
	}
}
