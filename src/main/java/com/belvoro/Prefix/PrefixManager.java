/*
 * Runs the plugin. On enable it creates the shared maps, hooks the Vault permission and chat
 * services, loads config, connects MySQL, registers the chat and join/quit listeners and the prm
 * command, then schedules itself to run every save interval. Each run saves all data and drops
 * gamer entries for offline names queued in temp. Name tags use one scoreboard per player, kept in
 * tags. setNameTag builds a joining player's board with a team for each online player, and
 * addPlayer then adds that player's team to every stored board.
 */
package com.belvoro.Prefix;

import com.belvoro.Prefix.Listener.PlayerListeners;
import com.belvoro.Prefix.Listener.PrefixListener;
import com.belvoro.Prefix.bridge.Multiverse_Core;
import com.belvoro.Prefix.commands.Commands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class PrefixManager extends JavaPlugin implements Runnable{
	
	private Permission permission;
	private Config config;
	public HashMap<String, Gamer> gamer;
	/**
	 * Names listed here are dropped from gamer on the next save run unless that player is online. A
	 * rejoin removes the name, so that player's entry is kept.
	 */
	public List<String> temp;
	private Multiverse_Core api;
	private Chat chat;
	public String prefix;
	public boolean name_tag;
	private Integer interval;
	public boolean sql;
	private Mysql mysql;
	private PManager manager;
	public HashMap<String, String> format;
	public HashMap<String, List<String>> groups;
	/**
	 * Each player's own scoreboard; addPlayer walks this map to add a team for a joining player to
	 * every board.
	 */
	public HashMap<Player, Scoreboard> tags;

	public void onEnable(){
		gamer = new HashMap<String, Gamer>();
		format = new HashMap<String, String>();
		groups = new HashMap<String, List<String>>();
		tags = new HashMap<Player, Scoreboard>();
		temp = new ArrayList<String>();
		setupPermissions();
		setupChat();
		this.saveDefaultConfig();
		// saveDefaultConfig runs first so config.yml exists on disk when Config is set up.
		config = new Config(this);
		config.setupconfig();
		api = new Multiverse_Core();
		if(api.hasPlugin()){
			this.getServer().getConsoleSender().sendMessage(msg(prefix + " &a已调用Multiverse Core."));
		}
		interval = this.getConfig().getInt("setting.save_interval");
		sql = this.getConfig().getBoolean("mysql.use");
		this.getServer().getConsoleSender().sendMessage(msg(prefix + " &a配置文件已载入"));
		mysql = new Mysql(this);
		manager = new PManager(this, config, mysql);
		mysql.mysqlConnection();
		this.getServer().getPluginManager().registerEvents(new PrefixListener(this, api), this);
		this.getServer().getPluginManager().registerEvents(new PlayerListeners(this, config), this);
		this.getCommand("prm").setExecutor(new Commands(this, manager));
		// The interval is read as seconds and converted to ticks at 20 per second; for example, a
		// save_interval of 300 gives a first delay and a period of 6000 ticks.
		Bukkit.getScheduler().runTaskTimer(this, this, interval*20, interval*20);
		this.getServer().getConsoleSender().sendMessage(msg(prefix + " &a插件载入完成"));
	}
	
	public void onDisable(){
		config.saveall();
		gamer.clear();
		temp.clear();
		tags.clear();
		this.getLogger().info("玩家数据已保存");
	}
	
	public boolean setupPermissions(){
		RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(Permission.class);
		if(permissionProvider != null){
			permission = permissionProvider.getProvider();
		}
		return (permission != null);
	}
	
	public boolean setupChat(){
		RegisteredServiceProvider<Chat> chatProvider = getServer().getServicesManager().getRegistration(Chat.class);
		if(chatProvider != null){
			chat = chatProvider.getProvider();
		}
		return (chat != null);
	}

	public String getprefix(Player p){
		return chat.getPlayerPrefix(p);
	}

	public String getsuffix(Player p){
		return chat.getPlayerSuffix(p);
	}
	
	public String getgroupprefix(String group, String world){
		return chat.getGroupPrefix(world, group);
	}
	public String getgroupsuffix(String group, String world){
		return chat.getGroupSuffix(world, group);
	}
	
	public String getGroup(Player p){
		return permission.getPrimaryGroup(p);
	}
	
	public String getGroup(String name, String world){
		return permission.getPrimaryGroup(this.getServer().getWorld(world),  name);
	}

	@Override
	public void run() {
		this.getLogger().info("正在保存玩家数据...");
		config.saveall();
		// Names whose player is online keep their entries, yet temp is cleared afterwards either
		// way, so each name is checked on only one run.
		for(String name : temp){
			if(getServer().getPlayerExact(name) == null){
				gamer.remove(name);
			}
		}
		temp.clear();
		this.getLogger().info("玩家数据已保存.");
	}

	public void LoadPlayer(Player p) {
		config.loadplayer(p);
	}

	/**
	 * Returns the permission plugin's own spelling of a group name matched case-insensitively, or
	 * null when no group matches.
	 */
	public String getGroupName(String name) {
		for(String g : permission.getGroups()){
			if(g.equalsIgnoreCase(name)){
				return g;
			}
		}
		return null;
	}

	public void setNameTag(Player p) {
		if(name_tag == false){
			return;
		}
		// A fresh board on every call gives the joining player their own set of teams, each named
		// after an online player.
		Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
		for(Player ps : Bukkit.getOnlinePlayers()){
			Gamer g = gamer.get(ps.getName());
			Team team = scoreboard.getTeam(ps.getName());
			if(team == null){
				team = scoreboard.registerNewTeam(ps.getName());
			}
			// The tag shows the prefix and suffix at the player's chosen index in the Gamer lists,
			// with & turned into §.
			team.setPrefix(g.getprefix().get(g.getuseprefix()).replace("&", "§"));
			team.setSuffix(g.getsuffix().get(g.getusesuffix()).replace("&", "§"));
			team.addPlayer(ps);
		}
		// Storing the board before addPlayer means addPlayer also updates this player's own board,
		// along with every other stored board.
		tags.put(p, scoreboard);
		p.setScoreboard(scoreboard);
		addPlayer(p);
	}
	
	public void addPlayer(Player p) {
		Gamer g = gamer.get(p.getName());
		for(Player ps : tags.keySet()){
			Scoreboard scoreboard = tags.get(ps);
			Team team = scoreboard.getTeam(p.getName());
			if(team == null){
				team = scoreboard.registerNewTeam(p.getName());
			}
			team.setPrefix(g.getprefix().get(g.getuseprefix()).replace("&", "§"));
			team.setSuffix(g.getsuffix().get(g.getusesuffix()).replace("&", "§"));
			team.addPlayer(p);
		}
	}

	public void reload() {
		config.setupconfig();
	}
	   
	/**
	 * Turns & colour codes into section signs; for example, "&aReady" becomes "§aReady".
	 */
	public static String msg(String msg){
		 return msg.replace('&', '§');
	}
	
}
