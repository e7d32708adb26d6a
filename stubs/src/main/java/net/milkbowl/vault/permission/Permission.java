// Stand-in for Vault's Permission with a permissions plugin behind it, reading permissions.yml in the server folder:
// users: name -> group, prefix, suffix, permissions; groups: name -> prefix, suffix, permissions.
package net.milkbowl.vault.permission;

import java.io.File;

import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Permission {
	private final YamlConfiguration permissions;

	public Permission(File file) {
		permissions = YamlConfiguration.loadConfiguration(file);
	}

	public String getPrimaryGroup(Player player) {
		return getPrimaryGroup(player.getWorld(), player.getName());
	}

	/** A user not listed is in group "default". */
	public String getPrimaryGroup(World world, String player) {
		String group = permissions.getString("users." + player + ".group");
		return group == null ? "default" : group;
	}

	public String[] getGroups() {
		ConfigurationSection groups = permissions.getConfigurationSection("groups");
		return groups == null ? new String[0] : groups.getKeys(false).toArray(new String[0]);
	}

	/** From the user's own list or the group's. */
	public boolean has(Player player, String permission) {
		return permissions.getStringList("users." + player.getName() + ".permissions").contains(permission)
				|| permissions.getStringList("groups." + getPrimaryGroup(player) + ".permissions").contains(permission);
	}

	/** The value at path, "" when absent. */
	public String get(String path) {
		String value = permissions.getString(path);
		return value == null ? "" : value;
	}
}
