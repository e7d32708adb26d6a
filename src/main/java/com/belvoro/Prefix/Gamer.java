/*
 * Holds one player's prefix and suffix lists, the selected index into each, the group, the uuid,
 * the group-supplied lists, and a cached display string of prefix, name and suffix. Only the two
 * index setters rebuild that string, so after changing a list a caller such as PManager.display
 * rebuilds it. The lists are returned live and are changed in place by others.
 */
package com.belvoro.Prefix;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Gamer {

	private String name;
	private List<String> prefix;
	private List<String> suffix;
	private int prefix_use;
	private int suffix_use;
	private String group;
	private String displayname;
	private UUID uuid ;
	private List<String>gprefix;
	private List<String>gsuffix;
	
	/**
	 * Each list starts with the one given entry, and a null entry is skipped in the display name.
	 */
	public Gamer(String name,String prefix,String suffix ,String group) {
		this.name = name;
		this.prefix = new ArrayList<String>();
		this.suffix = new ArrayList<String>();
		this.gprefix = new ArrayList<String>();
		this.gsuffix = new ArrayList<String>();
		this.prefix.add(prefix);
		this.suffix.add(suffix);
		prefix_use = 0;
		suffix_use = 0;
		this.group = group;
		displayname = name;
		uuid = null;
	}
	
	/**
	 * This constructor leaves the uuid and both group lists null.
	 */
	public Gamer(String name) {
		this.name = name;
		this.prefix = new ArrayList<String>();
		this.suffix = new ArrayList<String>();
		prefix_use = 0;
		suffix_use = 0;
		group = null;
		displayname = name;
	}
	public String getname(){
		return this.name;
	}
	public int getuseprefix(){
		return this.prefix_use;
	}
	public int getusesuffix(){
		return this.suffix_use;
	}
	
	/**
	 * Both indices must lie within their lists. For example, Steve with prefix [VIP] and suffix !
	 * gives [VIP]Steve!.
	 */
	public void setuseprefix(Integer n){
		this.prefix_use = n;
		
		String prefix = getprefix().get(getuseprefix());
		String suffix = getsuffix().get(getusesuffix());
		String display = name;
		if(prefix != null){
			display = prefix+display;
		}
		if(suffix != null){
			display = display+suffix;
		}
		this.setdisplay(display);
	}
	public void setusesuffix(Integer n){
		this.suffix_use = n;
		String prefix = getprefix().get(getuseprefix());
		String suffix = getsuffix().get(getusesuffix());
		String display = name;
		if(prefix != null){
			display = prefix+display;
		}
		if(suffix != null){
			display = display+suffix;
		}
		this.setdisplay(display);
	}
	public List<String> getprefix(){
		return this.prefix;
	}
	
	public List<String>getsuffix(){
		return this.suffix;
	}
	/**
	 * 获取用户所处的用户组
	 * @return 用户组名称
	 */
	public String getgroup(){
		return this.group;
	}
	/**
	 * 设置用户组<br>
	 * 不会更新显示名称
	 * @param group 用户组名称
	 */
	public void setgroup(String group){
		this.group = group;
	}
	
	public String getdisplay(){
		return this.displayname;
	}
	
	public void setdisplay(String name){
		this.displayname = name;
	}
	public boolean addprefix(String prefix){
		if(this.prefix.contains(prefix)){
			return  false;
		}
		return this.prefix.add(prefix);
	}	
	public boolean addsuffix(String suffix){
		if(this.suffix.contains(suffix)){
			return  false;
		}
		return this.suffix.add(suffix);
	}
	
	public boolean removeprefix(String prefix){
		return this.prefix.remove(prefix);
	}
	
	/**
	 * This removes by value, so the first equal element goes: in [A, B, A], index 2 removes the A
	 * at index 0.
	 */
	public boolean removeprefix(Integer index){
		return this.prefix.remove(this.prefix.get(index));
	}
	
	public boolean removesuffix(String suffix){
		return this.suffix.remove(suffix);
	}
	
	public boolean removesuffix(Integer index){
		return this.suffix.remove(this.suffix.get(index));
	}
	/**
	 * The given list itself is stored, not a copy.
	 */
	public void setprefix(List<String> prefix){
		this.prefix = prefix;
	}
	public void setsuffix(List<String> suffix){
		this.suffix = suffix;
	}
	public UUID getUUID() {
		return this.uuid;
	}
	public void setUUID( UUID uuid) {
		this.uuid = uuid;
	}
	
	public void setGroupprefix(List<String> prefix){
		this.gprefix = prefix;
	}
	public void setGroupsuffix(List<String>suffix){
		this.gsuffix =suffix;
	}
	public List<String> getGroupPrefix(){
		return gprefix;
	}
	public List<String> getGroupsuffix(){
		return gsuffix;
	}
	
}
