// Stand-in for a Bukkit scoreboard: its teams by name.
package org.bukkit.scoreboard;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {
	private final Map<String, Team> teams = new LinkedHashMap<String, Team>();

	public Team getTeam(String name) {
		return teams.get(name);
	}

	public Team registerNewTeam(String name) {
		if (teams.containsKey(name)) {
			throw new IllegalArgumentException("Team name '" + name + "' is already in use");
		}
		// The team keeps no name, unlike Bukkit's Team.
		Team team = new Team();
		teams.put(name, team);
		return team;
	}

	public Collection<Team> getTeams() {
		return teams.values();
	}
}
