// Stand-in server's console runner: started in a server folder, it loads the plugins in plugins/ as a Bukkit server
// does, then reads console lines (join, quit, chat, as, tick, show, stop, or a console command).
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.onarandombox.MultiverseCore.MultiverseCore;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Team;

public class Runner {

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		run(new File("."), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), out);
	}

	public static void run(File folder, BufferedReader in, PrintStream out) throws Exception {
		Server server = new Server(out);
		Bukkit.setServer(server);
		Permission permission = new Permission(new File(folder, "permissions.yml"));
		server.getServicesManager().register(Permission.class, permission);
		server.getServicesManager().register(Chat.class, new Chat(permission));
		File plugins = new File(folder, "plugins");
		File worlds = new File(plugins, "Multiverse-Core/worlds.yml");
		if (worlds.exists()) {
			server.getPluginManager().addPlugin("Multiverse-Core", new MultiverseCore(worlds));
		}
		List<JavaPlugin> loaded = new ArrayList<JavaPlugin>();
		File[] files = plugins.listFiles();
		for (File file : files == null ? new File[0] : files) {
			URLClassLoader loader = new PluginClassLoader(file.toURI().toURL());
			URL description = loader.findResource("plugin.yml");
			if (description == null) {
				loader.close();
				continue;
			}
			YamlConfiguration yml;
			try (Reader reader = new InputStreamReader(description.openStream(), StandardCharsets.UTF_8)) {
				yml = YamlConfiguration.loadConfiguration(reader);
			}
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(yml.getString("main")).getDeclaredConstructor().newInstance();
			plugin.init(server, new File(plugins, yml.getString("name")), loader);
			ConfigurationSection commands = yml.getConfigurationSection("commands");
			for (String command : commands == null ? new ArrayList<String>() : commands.getKeys(false)) {
				// Commands are registered by bare name only, while Bukkit also registers a
				// plugin-prefixed label for each command.
				server.commands.put(command, new PluginCommand());
			}
			server.getPluginManager().addPlugin(yml.getString("name"), plugin);
			loaded.add(plugin);
			// Each plugin is enabled as soon as it loads, so it sees only the plugins loaded
			// before it, and an exception here ends the run. Bukkit loads all plugins first, in
			// dependency order, and only then enables them, logging any that fail.
			plugin.onEnable();
		}
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			if (line.trim().isEmpty()) {
				continue;
			}
			try {
				console(server, line.trim().split(" +"));
			} catch (Throwable e) {
				(e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace(out);
			}
		}
		// Plugins are disabled in load order, while Bukkit disables them in reverse.
		for (JavaPlugin plugin : loaded) {
			plugin.onDisable();
		}
		out.flush();
	}

	private static void console(Server server, String[] words) throws Exception {
		Player player = words.length > 1 ? server.getPlayerExact(words[1]) : null;
		switch (words[0]) {
		case "join":
			World world = server.worlds.get(words.length > 2 ? words[2] : "world");
			if (world == null) {
				world = new World(words[2]);
				server.worlds.put(words[2], world);
			}
			player = new Player(server, words[1], world);
			server.players.put(words[1], player);
			server.getPluginManager().callEvent(new PlayerJoinEvent(player));
			break;
		case "quit":
			server.getPluginManager().callEvent(new PlayerQuitEvent(player));
			server.players.remove(words[1]);
			break;
		case "chat":
			AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
			server.getPluginManager().callEvent(chat);
			server.out.println(String.format(chat.getFormat(), player.getDisplayName(), chat.getMessage()));
			break;
		case "as":
			command(server, player, Arrays.copyOfRange(words, 2, words.length));
			break;
		case "tick":
			server.getScheduler().tick(Long.parseLong(words[1]));
			break;
		case "show":
			server.out.println(player.getName() + " display: " + player.getDisplayName());
			server.out.println(player.getName() + " list: " + player.getPlayerListName());
			if (player.getScoreboard() != null) {
				for (Team team : player.getScoreboard().getTeams()) {
					for (String entry : team.getEntries()) {
						server.out.println(player.getName() + " tag: " + team.getPrefix() + entry + team.getSuffix());
					}
				}
			}
			break;
		default:
			command(server, server.getConsoleSender(), words);
		}
	}

	private static void command(Server server, CommandSender sender, String[] words) {
		PluginCommand command = server.commands.get(words[0]);
		if (command == null) {
			server.out.println("Unknown command. Type \"/help\" for help.");
			return;
		}
		command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** Each plugin's own classes come from its own jar first, so every start gets them anew, as a new server process does. */
	private static class PluginClassLoader extends URLClassLoader {
		PluginClassLoader(URL url) {
			super(new URL[] {url}, Runner.class.getClassLoader());
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded != null) {
					return loaded;
				}
				try {
					return findClass(name);
				} catch (ClassNotFoundException e) {
					return super.loadClass(name, resolve);
				}
			}
		}
	}
}
