// Stand-in for an online player: messages print with the player's name in brackets, permissions come from Vault's Permission.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements CommandSender {
	private final Server server;
	private final String name;
	private final World world;
	private String displayName;
	private String listName;
	private Scoreboard scoreboard;

	public Player(Server server, String name, World world) {
		this.server = server;
		this.name = name;
		this.world = world;
		displayName = name;
		listName = name;
	}

	public String getName() {
		return name;
	}

	/** The offline-mode id, made from the name. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public String getPlayerListName() {
		return listName;
	}

	public void setPlayerListName(String name) {
		listName = name;
	}

	public World getWorld() {
		return world;
	}

	/**
	 * Bukkit answers from the player's permission attachments, while this stub asks the registered
	 * Vault Permission provider.
	 */
	public boolean hasPermission(String permission) {
		return server.getServicesManager().getRegistration(Permission.class).getProvider().has(this, permission);
	}

	public void sendMessage(String message) {
		server.out.println("[" + name + "] " + message);
	}

	/**
	 * This stays null until setScoreboard is called, whereas Bukkit starts a player on the main
	 * scoreboard.
	 */
	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}
}
