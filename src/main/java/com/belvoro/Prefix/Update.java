/*
 * Upgrades a config older than version 2 by adding setting.name_tag as false, setting version 2
 * and saving the plugin's config.
 */
package com.belvoro.Prefix;

import org.bukkit.configuration.file.FileConfiguration;

public class Update {
	
	private PrefixManager main;

	public Update(PrefixManager main){
		this.main = main;
	}
	
	public void UpdataConfig(FileConfiguration config){
		if(config.getInt("version") < 2){
			config.set("setting.name_tag", false);
			config.set("version", 2);
			main.saveConfig();
		}
	}
	
}
