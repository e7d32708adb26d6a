// Stand-in for Vault's Chat: prefixes and suffixes from the permissions plugin's file, through Permission.
package net.milkbowl.vault.chat;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.entity.Player;

public class Chat {
	private final Permission permission;

	public Chat(Permission permission) {
		this.permission = permission;
	}

	public String getPlayerPrefix(Player player) {
		return playerValue(player, "prefix");
	}

	public String getPlayerSuffix(Player player) {
		return playerValue(player, "suffix");
	}

	public String getGroupPrefix(String world, String group) {
		return permission.get("groups." + group + ".prefix");
	}

	public String getGroupSuffix(String world, String group) {
		return permission.get("groups." + group + ".suffix");
	}

	/** The user's own value, else the group's. */
	private String playerValue(Player player, String key) {
		String own = permission.get("users." + player.getName() + "." + key);
		return own.isEmpty() ? permission.get("groups." + permission.getPrimaryGroup(player) + "." + key) : own;
	}
}
