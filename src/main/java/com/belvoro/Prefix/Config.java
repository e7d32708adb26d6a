/*
 * Loads the plugin settings and group lists into shared maps on main, moves legacy playerdata.yml
 * entries into one file per player under data/, and reads and writes those files. setupconfig runs
 * loadconfig, LoadGroup and then updata. loadplayer and loadofflineplayer build a Gamer from a
 * player's file, put it in main.gamer and cache the parsed YAML in datas, and saveplayer writes a
 * Gamer back.
 */
package com.belvoro.Prefix;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Config {
	private PrefixManager main;
	private YamlConfiguration	olddata;
	private FileConfiguration config;
	/**
	 * Parsed per-player YAML keyed by player name, filled on load and edited by addprefix and
	 * addsuffix.
	 */
	public HashMap<String,YamlConfiguration>datas;
	private Update up;
	public Config(PrefixManager main) {
		this.main = main;
		this.up = new Update(main);
		datas = new HashMap<>();
	}
	public void setupconfig(){
		File file = new File(main.getDataFolder()+"/config.yml");
		if(!file.exists()){
			// Only an absent config.yml is replaced by the default, so an existing file is left as
			// it is.
			main.saveDefaultConfig();
		}
		loadconfig();
		LoadGroup();
		updata();
	}
	public void LoadGroup(){
		File file = new File(main.getDataFolder()+"/group.yml");
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				main.getLogger().info(e.getMessage());
			}
		}
		// A failed createNewFile is only logged. A missing or empty file has no groups key, so
		// main.groups stays unchanged.
		YamlConfiguration g = YamlConfiguration.loadConfiguration(file);
		if(!g.contains("groups")){
			return;
		}
		// Prefix and suffix lists share main.groups and are told apart by key: group vip with both
		// lists gives p_vip and s_vip, and a group with neither adds nothing.
		for(String n : g.getConfigurationSection("groups").getKeys(false)){
			if(g.contains("groups."+n+".prefix")){
				main.groups.put("p_"+n,g.getStringList("groups."+n+".prefix") );
			}
			if(g.contains("groups."+n+".suffix")){
				main.groups.put("s_"+n,g.getStringList("groups."+n+".suffix") );
			}
		}
	}
	
	public void loadconfig(){
		config = main.getConfig();
		up.UpdataConfig(config);
		for(String n : config.getConfigurationSection("setting.format").getKeys(false)){
			// Format names are keyed in lower case in main.format; the value is read under the name as written.
			main.format.put(n.toLowerCase(), config.getString("setting.format."+n));
		}
		// The fallback format is set on the in-memory config only and is not saved here.
		if(!main.format.containsKey("default")){
			config.set("setting.format.default","&e<&6[DISPLAYNAME]&e> &7[MESSAGE]");
			main.format.put("default", "&e<&6[DISPLAYNAME]&e> &7[MESSAGE]");
		}
		main.prefix = config.getString("setting.prefix").replace('&', '§');
		main.name_tag = config.getBoolean("setting.name_tag");
	}
	
	/**
	 * Changes only the cached YAML, which must already be in datas; no file is written.
	 */
	public void addprefix(String name,List<String>prefix){
		datas.get(name).set(name+".prefix", prefix);
	}
	
	public void addsuffix(String name,List<String>suffix){
		datas.get(name).set(name+".suffix", suffix);
	}
	
	public void loadplayer(Player p){
		String name = p.getName();
		File file = new File(main.getDataFolder()+"/data/"+name+".yml");
		if(!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e1) {
				main.getLogger().info(e1.getMessage());
			}
			// On a first load the Gamer starts from main's defaults for this player, and a value
			// already present is skipped.
			Gamer g = new Gamer(p.getName());
			g.setUUID(p.getUniqueId());
			g.setgroup(main.getGroup(p));
			g.addprefix(main.getprefix(p));
			g.addsuffix(main.getsuffix(p));
			
			// A new Gamer has both indices at 0, so its first entries are shown, and a null entry
			// is left out.
			String prefix = g.getprefix().get(g.getuseprefix());
			String suffix = g.getsuffix().get(g.getusesuffix());
			String display = name;
			if(prefix != null){
				display = prefix+display;
			}
			if(suffix != null){
				display = display+suffix;
			}
			g.setdisplay(display);
			
			// Unlike the stored branch, this merge runs after the display name is built. The
			// stored group list is the very list just set, so CheckGroupPrefix only appends group
			// entries the player lacks.
			if(main.groups.containsKey("p_"+g.getgroup())){
				g.setGroupprefix(main.groups.get("p_"+g.getgroup()));
				CheckGroupPrefix(g);
			}
			if(main.groups.containsKey("s_"+g.getgroup())){
				g.setGroupsuffix(main.groups.get("s_"+g.getgroup()));
			}
			main.gamer.put(name,g);
			display = PrefixManager.msg(display);
			p.setDisplayName(display);
			// The tab-list name is set only when the converted name is at most 16 characters, and
			// a longer one leaves it as it was.
			if(display.length()<=16){
				p.setPlayerListName(display);
			}
			saveplayer(g);
		}else{
			YamlConfiguration d = YamlConfiguration.loadConfiguration(file);
			Gamer g = new Gamer(name);
			g.setgroup(main.getGroup(p));
			g.setUUID(p.getUniqueId());
			g.setprefix(d.getStringList(name+ ".prefix"));
			g.setsuffix(d.getStringList(name+ ".suffix"));
			// The lists must be set first, because each index setter rebuilds the display name
			// from both lists.
			g.setuseprefix(d.getInt(name+ ".In-use.prefix"));
			g.setusesuffix(d.getInt(name+ ".In-use.suffix"));
			if(main.groups.containsKey("p_"+g.getgroup())){
				g.setGroupprefix(main.groups.get("p_"+g.getgroup()));
				CheckGroupPrefix(g);
			}
			
			String display = name;
			String prefix = g.getprefix().get(g.getuseprefix());
			String suffix = g.getsuffix().get(g.getusesuffix());
			if(prefix != null){
				display = prefix+display;
			}
			if(suffix != null){
				display = display+suffix;
			}
			g.setdisplay(display);
			main.gamer.put(name, g);
			display = PrefixManager.msg(display);
			p.setDisplayName(display);
			if(display.length()<=16){
				p.setPlayerListName(display);
			}
		}
		// This runs for both branches, so datas mirrors the file as it now stands on disk.
		datas.put(p.getName(), YamlConfiguration.loadConfiguration(file));

	}
	/**
	 * 旧系统执行唯一一生载入方法
	 */
	public Gamer oldLoad(String name){
		// Reads the legacy "player.<name>" layout. Precondition: updata has loaded olddata.
		Gamer g = new Gamer(name);
		// A legacy entry may lack a uuid, and then none is written.
		if(olddata.contains("player."+name+".uuid")){
		g.setUUID(UUID.fromString(olddata.getString("player."+name+".uuid")));
		}
		g.setprefix(olddata.getStringList("player."+name+ ".prefix"));
		g.setsuffix(olddata.getStringList("player."+name+ ".suffix"));
		g.setuseprefix(olddata.getInt("player."+name+ ".In-use.prefix"));
		g.setusesuffix(olddata.getInt("player."+name+ ".In-use.suffix"));
		String prefix = g.getprefix().get(g.getuseprefix());
		String suffix = g.getsuffix().get(g.getusesuffix());
		String display = name;
		if(prefix != null){
			display = prefix+display;
		}
		if(suffix != null){
			display = display+suffix;
		}
		g.setdisplay(display);
		return g;
	}
	
	public  boolean  loadofflineplayer(String name,String world){
		File file = new File(main.getDataFolder()+"/data/"+name+".yml");
		YamlConfiguration d = YamlConfiguration.loadConfiguration(file);
		// A missing file loads as empty, so it returns false, and so does a file with no section
		// for this name.
		if(!d.contains(name)){
			return false;
		}
		Gamer g = new Gamer(name);
		g.setprefix(d.getStringList(name+ ".prefix"));
		g.setsuffix(d.getStringList(name+ ".suffix"));
		g.setuseprefix(d.getInt(name+ ".In-use.prefix"));
		g.setusesuffix(d.getInt(name+ ".In-use.suffix"));
		g.setgroup(main.getGroup(name,world));
		String prefix = g.getprefix().get(g.getuseprefix());
		String suffix = g.getsuffix().get(g.getusesuffix());
		String display = name;
		if(prefix != null){
			display = prefix+display;
		}
		if(suffix != null){
			display = display+suffix;
		}
		g.setdisplay(display);
		main.gamer.put(name,g);
		datas.put(name, d);
		return true;
	}
	public boolean hasplayer(String name){
		File file = new File(main.getDataFolder()+"/data/"+name+".yml");
		if(file.exists()){
			return true;
		}
		return false;
	}
	public void saveall(){
		Iterator<Map.Entry<String, Gamer>>it =  main.gamer.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Gamer> e = it.next();
			saveplayer(e.getKey());
		}
	}
	/**
	 * Both overloads write the uuid whenever one is known.
	 */
	public void saveplayer(String name){
		Gamer g = main.gamer.get(name);
		File file = new File(main.getDataFolder()+"/data/"+name+".yml");
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				main.getLogger().info(e.getMessage());
			}
		}
		// The stored file is loaded and then overwritten key by key, so a uuid or group the Gamer
		// lacks keeps its stored value.
		YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
		if(g.getUUID()!=null){
			data.set(name+".uuid", g.getUUID().toString());
		}
		if(g.getgroup()!=null){
			data.set(name+".group", g.getgroup());
		}
		data.set(name+".prefix", g.getprefix());
		data.set(name+".suffix", g.getsuffix());
		data.set(name+".In-use.prefix", g.getuseprefix());
		data.set(name+".In-use.suffix", g.getusesuffix());
		try {
			data.save(file);
		} catch (IOException e) {
			main.getLogger().info(e.getMessage());
		}
	}
	public void saveplayer(Gamer g){
		String name = g.getname();
		File file = new File(main.getDataFolder()+"/data/"+name+".yml");
		YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
		if(g.getUUID()!=null){
			data.set(name+".uuid", g.getUUID().toString());
		}
		if(g.getgroup()!=null){
			data.set(name+".group", g.getgroup());
		}
		data.set(name+".prefix", g.getprefix());
		data.set(name+".suffix", g.getsuffix());
		data.set(name+".In-use.prefix", g.getuseprefix());
		data.set(name+".In-use.suffix", g.getusesuffix());
		try {
			data.save(file);
		} catch (IOException e) {
			main.getLogger().info(e.getMessage());
		}
	}
	/**
	 * 旧系统保存方法
	 */
	public void oldSave(String name){
		// Changes stay in olddata in memory. The Gamer must have a uuid.
		Gamer g = main.gamer.get(name);
		olddata.set("player."+name+".uuid", g.getUUID().toString());
		olddata.set("player."+name+".prefix", g.getprefix());
		olddata.set("player."+name+".suffix", g.getsuffix());
		olddata.set("player."+name+".In-use.prefix", g.getuseprefix());
		olddata.set("player."+name+".In-use.suffix", g.getusesuffix());
	}
	/**
	 * 旧系统执行唯一更新方法
	 */
	public void updata(){
		// The migrated players are counted for the log line.
		int count = 0;
		File file = new File(main.getDataFolder()+"/playerdata.yml");
		// With no legacy file olddata stays unset, and oldLoad and oldSave need it set.
		if(!file.exists()){
			return;
		}
		olddata = YamlConfiguration.loadConfiguration(file);
		main.getLogger().info("正在升级玩家数据...");
		for(String name : olddata.getConfigurationSection("player").getKeys(false)){
			saveplayer(oldLoad(name));
			count++;
		}
		main.getLogger().info("累计处理数据"+count);
		
		// Keeping the legacy file under another name stops the migration from running again.
		file.renameTo(file = new File(main.getDataFolder()+"/old_playerdata.yml"));
		file = new File(main.getDataFolder()+"/playerdata.yml");
		// After a successful rename there is nothing to delete, and if the rename failed this
		// removes playerdata.yml anyway.
		file.delete();
	}
	
	/**
	 * Keeps the player's prefixes in line with p_<group> in main.groups, which must exist. Stored
	 * and current group lists are compared as sets.
	 */
	public void CheckGroupPrefix(Gamer g){
		List<String> current = main.groups.get("p_"+g.getgroup());
		List<String> stored = g.getGroupPrefix();
		if(current.containsAll(stored)&&stored.containsAll(current)){
			for(String n :stored){
				if(!g.getprefix().contains(n)){
					g.getprefix().add(n);
				}
			}
			
		}else{
			// For a changed group list, old group entries go and new ones are appended. For
			// example, [A, G1, G2] with selection 2, stored [G1, G2] and current [G3] becomes [A,
			// G3], and since 2 + 1 > 2 the selection resets to 0.
			g.getprefix().removeAll(stored);
			g.getprefix().addAll(current);
			g.setGroupprefix(current);
			if(g.getuseprefix()+1>g.getprefix().size()){
				g.setuseprefix(0);
			}
		}
	}
	
	
}
