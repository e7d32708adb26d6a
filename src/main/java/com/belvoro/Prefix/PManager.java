/*
 * Carries out player actions on the Gamer objects in main.gamer: listing entries, deleting one by
 * index, loading offline players through Config, saving all of them and rebuilding a display name.
 * The constructor calls mysqlConnection on the given Mysql once.
 */
package com.belvoro.Prefix;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class PManager {
	private Config config;
	private PrefixManager main;
	private Mysql sql;
	public PManager(PrefixManager main,Config config,Mysql sql) {
		this.main = main;
		this.config = config;
		this.sql = sql;
		this.sql.mysqlConnection();
	}
	
	public void addprefix(String name,List<String> prefix){
		// The cached YAML is only updated when main.sql is false and the player's file is cached.
		if(!main.sql && config.datas.containsKey(name))
		config.addprefix(name, prefix);
	}
	public void addsuffix(String name,List<String> suffix){
		if(!main.sql && config.datas.containsKey(name))
		config.addsuffix(name, suffix);
	}
	/**
	 * Entries are numbered from 0, the same index del takes. Any type other than prefix or p lists
	 * suffixes.
	 */
	public void list(Player p,Gamer g,String type){
		if(type.equalsIgnoreCase("prefix")||type.equalsIgnoreCase("p")){
			p.sendMessage(ChatColor.DARK_GREEN+"你拥有以下前缀称号:");
			p.sendMessage(ChatColor.RED+"----------["+ChatColor.YELLOW+"你拥有的前缀称号"+ChatColor.RED+"]----------");
			int n = 0;
			for(String data:g.getprefix()){
				p.sendMessage(ChatColor.DARK_GREEN +"序号: "+ChatColor.YELLOW +(n++)+ChatColor.DARK_GREEN +" —— "+data.replace('&', '§'));
			}
			p.sendMessage(ChatColor.RED+"---------------------------------------");
		}else{
			p.sendMessage(ChatColor.DARK_GREEN+"你拥有以下后缀称号:");
			p.sendMessage(ChatColor.RED+"----------["+ChatColor.YELLOW+"你拥有的后缀称号"+ChatColor.RED+"]----------");
			int n = 0;
			for(String data:g.getsuffix()){
				p.sendMessage(ChatColor.DARK_GREEN +"序号: "+ChatColor.YELLOW +(n++)+ChatColor.DARK_GREEN +" —— "+data.replace('&', '§'));
			}
			p.sendMessage(ChatColor.RED+"---------------------------------------");
		}
	}
	/**
	 * Returns false only for an index past the end. Any type other than prefix or p acts on
	 * suffixes.
	 */
	public boolean del(Gamer g,String type,Integer index,String world){
		if(type.equalsIgnoreCase("prefix")||type.equalsIgnoreCase("p")){
			// Valid indices run from 0 to size-1. For example, with size 2, index 2 returns false.
			if(!(g.getprefix().size()>=index+1)){
				return false;
			}
			g.removeprefix(index);
			// An emptied list gets the group's default for this world, so index 0 stays valid for
			// the display name.
			if(g.getprefix().isEmpty()){
			g.addprefix(main.getgroupprefix(main.getGroup(g.getname(),world),world));
			}
			// The selection only resets when the removed entry was the selected one. Removing an
			// earlier entry shifts later ones down by one, and the selection with them.
			if(g.getuseprefix() == index){
				g.setuseprefix(0);
				display(g);
			}else if(g.getuseprefix() > index){
				g.setuseprefix(g.getuseprefix()-1);
			}
		}else{
			if(!(g.getsuffix().size()>=index+1)){
				return false;
			}
			g.removesuffix(index);
			if(g.getsuffix().isEmpty()){
				g.addsuffix(main.getgroupsuffix(main.getGroup(g.getname(),world),world));
				}
			if(g.getusesuffix() == index){
				g.setusesuffix(0);
				display(g);
			}else if(g.getusesuffix() > index){
				g.setusesuffix(g.getusesuffix()-1);
			}
		}
		return true;
	}
		/**
		 * Returns true if the player is already loaded. Otherwise it loads data/<name>.yml and
		 * returns false when there is no file or no section for the name.
		 */
		public boolean loadplayer(String name ,String world) {
			if(main.gamer.containsKey(name)){
				return true;
			}
			if(config.hasplayer(name))
			return config.loadofflineplayer(name,world);
			return false;
		}
	public void save(){
		config.saveall();
	}
	
	/**
	 * Repeats the Gamer setters' rebuild for use after list changes. Both indices must lie within
	 * their lists.
	 */
	public void display(Gamer g){
		String prefix = g.getprefix().get(g.getuseprefix());
		String suffix = g.getsuffix().get(g.getusesuffix());
		String display = g.getname();
		if(prefix != null){
			display = prefix+display;
		}
		if(suffix != null){
			display = display+suffix;
		}
		g.setdisplay(display);
	}
	
	/**
	 * Only the cached YAML is dropped, and the Gamer stays in main.gamer.
	 */
	public void removeData(String name){
		config.datas.remove(name);
	}
}
