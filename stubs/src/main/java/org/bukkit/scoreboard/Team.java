// Stand-in for a Bukkit scoreboard team: a prefix and suffix shown around each member's name tag.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.entity.Player;

public class Team {
	private String prefix = "";
	private String suffix = "";
	private final Set<String> entries = new LinkedHashSet<String>();

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public void addPlayer(Player player) {
		entries.add(player.getName());
	}

	public Set<String> getEntries() {
		return entries;
	}
}
