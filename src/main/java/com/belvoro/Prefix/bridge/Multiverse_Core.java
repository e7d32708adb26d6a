/*
 * Optional bridge to Multiverse-Core: the constructor looks up the plugin and stores it in a
 * static field. getalias then returns a world's coloured display string, or null when the plugin
 * is absent.
 */
package com.belvoro.Prefix.bridge;

import com.onarandombox.MultiverseCore.MultiverseCore;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.plugin.Plugin;

public class Multiverse_Core {
	
	private static MultiverseCore mvAPI;

	public Multiverse_Core(){
		setupPlugin();
	}
	
	public static boolean setupPlugin(){
		Plugin mvPlugin = Bukkit.getPluginManager().getPlugin("Multiverse-Core");
		if(mvPlugin == null){
			return false;
		}
		mvAPI = (MultiverseCore) mvPlugin;
		return true;
	}
	
	public static boolean hasPlugin(){
		return(mvAPI != null);
	}
	
	public String getalias(World world){
		if(!hasPlugin()){
			return null;
		}
		return mvAPI.getMVWorldManager().getMVWorld(world).getColoredWorldString();
	}

}
