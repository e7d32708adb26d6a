/*
 * Keeps per-player data in step with joins and quits: a join loads the player's data and builds
 * name tags, and a quit saves that data, then drops it from Config.datas and the tags map.
 */
package com.belvoro.Prefix.Listener;

import com.belvoro.Prefix.Config;
import com.belvoro.Prefix.PrefixManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListeners implements Listener{
	
	private Config config;
	private PrefixManager main;

	public PlayerListeners(PrefixManager main, Config config){
		this.config = config;
		this.main = main;
	}
	
	@EventHandler
	public void onPlayerJoinEvent(PlayerJoinEvent event){
		config.loadplayer(event.getPlayer());
		// Removing the name stops the next save run from evicting this player's gamer entry.
		if(main.temp.contains(event.getPlayer().getName())){
			main.temp.remove(event.getPlayer().getName());
		}
		main.setNameTag(event.getPlayer());
	}
	
	@EventHandler
	public void onPlayerQuitEvent(PlayerQuitEvent event){
		config.saveplayer(event.getPlayer().getName());
		config.datas.remove(event.getPlayer().getName());
		main.tags.remove(event.getPlayer());
	}
}
