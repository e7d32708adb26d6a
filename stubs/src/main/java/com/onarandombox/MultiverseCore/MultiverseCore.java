// Stand-in for Multiverse-Core: world aliases from plugins/Multiverse-Core/worlds.yml (worlds: name -> alias).
package com.onarandombox.MultiverseCore;

import java.io.File;

import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class MultiverseCore implements Plugin {
	private final YamlConfiguration worlds;

	public MultiverseCore(File file) {
		worlds = YamlConfiguration.loadConfiguration(file);
	}

	/** The world manager is the plugin itself here. */
	public MultiverseCore getMVWorldManager() {
		return this;
	}

	public MultiverseWorld getMVWorld(World world) {
		return new MultiverseWorld(world.getName());
	}

	public class MultiverseWorld {
		private final String name;

		MultiverseWorld(String name) {
			this.name = name;
		}

		/** The alias with & colour codes turned into section signs, else the world's name. */
		public String getColoredWorldString() {
			String alias = worlds.getString("worlds." + name + ".alias");
			return alias == null ? name : alias.replace('&', '\u00a7');
		}
	}
}
