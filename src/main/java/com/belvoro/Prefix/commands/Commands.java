/*
 * Handles the /prm command by branching on the first argument into reload, add, save, set, list,
 * del/remove and check, checking a permission node for each of them. It reads and changes state
 * shared through the PrefixManager instance: the gamer map of loaded players and the format,
 * groups, tags and temp caches. It hands saving, loading and listing to PManager. When a player is
 * not yet cached, pm.loadplayer is called and its true result is taken to mean main.gamer now
 * holds that name. The reload, add and save branches accept the console; the branches after them
 * need a Player sender, and onCommand only ever returns true.
 */
package com.belvoro.Prefix.commands;

import com.belvoro.Prefix.Gamer;
import com.belvoro.Prefix.PManager;
import com.belvoro.Prefix.PrefixManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {
	private PrefixManager main;
	private String prefix;
	private PManager pm;
    /**
     * Reads main.prefix once, so this message prefix stays fixed even if main.prefix is reassigned
     * after construction.
     */
    public Commands(PrefixManager main,PManager pm){
    	this.main = main;
        this.prefix = main.prefix;
        this.pm = pm;
    }
	/**
	 * args[0] is read only after the empty-array check, and the subcommand is matched
	 * case-insensitively.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args.length == 0){
			helpmsg(sender);
			return true;
		}
		if (args[0].equalsIgnoreCase("reload")){
			if (sender.hasPermission("prefixmanager.reload")){
				// Saving runs before the caches are cleared, so pm.save works from the current
				// in-memory data rather than from the emptied maps.
				pm.save();
				main.reloadConfig();
				main.format.clear();
				main.gamer.clear();
				main.groups.clear();
				main.tags.clear();
				main.temp.clear();
				main.reload();
				// The gamer map was just cleared, so every online player is loaded again to
				// rebuild their entries.
				for (Player ps:Bukkit.getOnlinePlayers()){
				    main.LoadPlayer(ps);
				}
				sender.sendMessage(prefix+ChatColor.AQUA+"插件已重载.");
				return true;
			}
			sender.sendMessage(prefix+ChatColor.RED+"你没有权限使用此指令.");
			return true;
		}
		if (args[0].equalsIgnoreCase("add")){
			//玩家需要权限才能使用add,控制台不受限制
			if (sender instanceof Player){
				if (!sender.hasPermission("prefixmanager.add")){
					sender.sendMessage(prefix+ChatColor.RED+"你没有权限使用此指令.");
					return true;
				}
			}
			//参数判定
			if (args.length == 4 && argsrequire(args[2])){
				//判定执行对象
				if (main.gamer.containsKey(args[1]) || pm.loadplayer(args[1], main.getServer().getWorlds().get(0).getName())){
					Gamer g = main.gamer.get(args[1]);
					
					if (args[2].equalsIgnoreCase("prefix") || args[2].equalsIgnoreCase("p")){
						//判定是否已拥有前缀
					    if (g.getprefix().contains(args[3])){
						    sender.sendMessage(prefix+ChatColor.RED+"当前玩家已拥有此前缀,请勿重复添加");
						    return true;
					    }
					    //增加前缀
					    g.addprefix(args[3]);
					    // PManager receives the whole updated list, not only the new entry.
					    pm.addprefix(g.getname(),g.getprefix());
					    sender.sendMessage(prefix+ChatColor.GREEN+"已成功为玩家"+ChatColor.YELLOW+args[1]+ChatColor.GREEN+"添加前缀:"+msg(args[3]));
					    return true;
					}
					
					if (args[2].equalsIgnoreCase("suffix") || args[2].equalsIgnoreCase("s")){
						//判定是否已拥有后缀
					    if (g.getsuffix().contains(args[3])){
						    sender.sendMessage(prefix+ChatColor.RED+"当前玩家已拥有此后缀,请勿重复添加");
						    return true;
					    }
					    //增加后缀
					    g.addsuffix(args[3]);
					    pm.addsuffix(g.getname(),g.getsuffix());
					    sender.sendMessage(prefix+ChatColor.GREEN+"已成功为玩家"+ChatColor.YELLOW+args[1]+ChatColor.GREEN+"添加后缀:"+msg(args[3]));
					    return true;
					}
				}
				else{sender.sendMessage(prefix+ChatColor.RED+"玩家不存在或不在线.");return true;}
			}
			else{sender.sendMessage(prefix+ChatColor.RED+"参数错误.");
			sender.sendMessage(prefix+ChatColor.GREEN+"/prm add [玩家ID] [prefix/suffix] [称号]  "+ChatColor.GRAY+"为玩家添加 前缀/后缀。");
			return true;}
		}
		if (args[0].equalsIgnoreCase("save")){
			if (sender.hasPermission("prefixmanager.save")){
				pm.save();
				sender.sendMessage(prefix + ChatColor.GOLD+"玩家数据,配置文件已保存.");
				return true;
			}
			sender.sendMessage(prefix+ChatColor.RED+"你没有权限使用此指令.");
			return true;
		}
		// Every branch below needs a Player sender, so a console sender ends at the final message.
		if (sender instanceof Player){
			Player p = (Player)sender;
			//set 
			if (args[0].equalsIgnoreCase("set")){
				//设置自己的称号
				if (args.length == 3 && isint(args[2]) && argsrequire(args[1])){
					if (p.hasPermission("prefixmanager.set")){
						Gamer g = main.gamer.get(p.getName());
						//判定参数
						if (args[1].equalsIgnoreCase("prefix") || args[1].equalsIgnoreCase("p")){
							int i = Integer.parseInt(args[2]);
							//判定是否存在
							if (g.getprefix().size() >= i+1){
								//设定
								g.setuseprefix(i);
								p.sendMessage(prefix + ChatColor.GREEN+"当前前缀已经被设置为:"+msg(g.getprefix().get(i)));
							    //刷新称号
							    if (g.getdisplay().length() <= 16){
					    			p.setPlayerListName(msg(g.getdisplay()));
					    		}
								main.setNameTag(p);
								return true;
							}
							else{
								p.sendMessage(prefix + ChatColor.RED+"称号序号无效");
								p.sendMessage(prefix + ChatColor.BLUE+"输入"+ChatColor.YELLOW+"/prm list p"+ChatColor.BLUE+"查看当前可用前缀");
								return true;
							}
						}
						else{
							// Reaching here means argsrequire matched "suffix" or "s", since it
							// has already rejected every other value.
							int i = Integer.parseInt(args[2]);
							//判定是否存在
							if (g.getsuffix().size() >= i+1){
								//设定
								g.setusesuffix(i);
								p.sendMessage(prefix + ChatColor.GREEN+"当前后缀已经被设置为:"+msg(g.getsuffix().get(i)));
								//刷新称号
								if (g.getdisplay().length() <= 16){
									p.setPlayerListName(msg(g.getdisplay()));
								}
								main.setNameTag(p);
								return true;
							}
							else{
								p.sendMessage(prefix + ChatColor.RED+"称号序号无效");
								p.sendMessage(prefix + ChatColor.BLUE+"输入"+ChatColor.YELLOW+"/prm list s"+ChatColor.BLUE+"查看当前可用后缀");
								return true;
							}
						}
					}
					p.sendMessage(prefix+ChatColor.RED+"你没有权限使用此指令.");
					return true;
				}
				// Other-player form, for example "/prm set Steve s 0"; this form always calls
				// pm.loadplayer, using the sender's current world, and leaves the target's list
				// name and name tag as they are.
				if (args.length == 4 && isint(args[3]) && argsrequire(args[2])){
					if (p.hasPermission("prefixmanager.set.other")){
						if (pm.loadplayer(args[1], p.getWorld().getName())){
							Gamer g = main.gamer.get(args[1]);
							//判定参数
							if (args[2].equalsIgnoreCase("prefix") || args[2].equalsIgnoreCase("p")){
								int i = Integer.parseInt(args[3]);
								//判定是否存在
								if (g.getprefix().size() >= i+1){
									//设定
									g.setuseprefix(i);
									p.sendMessage(prefix + ChatColor.GREEN+"当前前缀已经被设置为:"+msg(g.getprefix().get(i)));
									return true;
								}
								else{
									p.sendMessage(prefix + ChatColor.RED+"称号序号无效");
									p.sendMessage(prefix + ChatColor.BLUE+"输入"+ChatColor.YELLOW+"/prm list "+args[1]+" p"+ChatColor.BLUE+"查看指定玩家可用前缀");
									return true;
								}
							}
							else{
								int i = Integer.parseInt(args[3]);
								//判定是否存在
								if (g.getsuffix().size() >= i+1){
									//设定
									g.setusesuffix(i);
									p.sendMessage(prefix + ChatColor.GREEN+"当前后缀已经被设置为:"+msg(g.getsuffix().get(i)));
									return true;
								}
								else{
									p.sendMessage(prefix + ChatColor.RED+"称号序号无效");
									p.sendMessage(prefix + ChatColor.BLUE+"输入"+ChatColor.YELLOW+"/prm list "+args[1]+" s"+ChatColor.BLUE+"查看指定玩家可用后缀");
									return true;
								}
							}
						}else{p.sendMessage(prefix+ChatColor.RED+"无法获取玩家数据.");return true;}
					}
					p.sendMessage(prefix+ChatColor.RED+"你没有权限使用此指令.");
					return true;
				}
				p.sendMessage(prefix + ChatColor.RED+"参数错误");
				p.sendMessage(prefix + ChatColor.GREEN+"/prm set [prefix/suffix] [称号序号]  "+ChatColor.GRAY+"设置使用的前缀/后缀");
				if (p.hasPermission("prefixmanager.set.other")){
					p.sendMessage(prefix + ChatColor.GREEN+"/prm set [玩家ID] [prefix/suffix] [称号序号]  "+ChatColor.GRAY+"设置指定玩家的前缀/后缀");
				}
				return true;
			}
			//list
			if (args[0].equalsIgnoreCase("list")){
				// Two arguments list the sender's own titles and need the sender's name to be in
				// the gamer map.
				if (args.length == 2 && argsrequire(args[1])){
					if (p.hasPermission("prefixmanager.list")){
						if (main.gamer.containsKey(p.getName())){
							pm.list(p,main.gamer.get(p.getName()),args[1]);
							return true;
						}
						p.sendMessage(prefix+ChatColor.RED+"无法获取玩家称号信息.");
						return true;
					}
					p.sendMessage(prefix+ChatColor.RED+"你没有权限使用此指令.");
					return true;
				}
				//其他玩家
				if (args.length == 3 && argsrequire(args[2])){
					if (p.hasPermission("prefixmanager.list.other")){
						if (pm.loadplayer(args[1], p.getWorld().getName())){
							pm.list(p, main.gamer.get(args[1]), args[2]);
							// The listed player's name is added to main.temp, which a reload
							// clears.
							main.temp.add(args[1]);
							return true;
						} else{p.sendMessage(prefix+ChatColor.RED+"无法获取玩家称号信息.");return true;}
					}
					p.sendMessage(prefix+ChatColor.RED+"你没有权限使用此指令.");
					return true;
				}
				
				p.sendMessage(prefix + ChatColor.RED+"参数错误");
				p.sendMessage(prefix + ChatColor.GREEN+"/prm list [prefix/suffix]  "+ChatColor.GRAY+"显示可用的前缀/后缀");
				if (p.hasPermission("prefixmanager.list.other")){
					p.sendMessage(prefix + ChatColor.GREEN+"/prm list [玩家ID] [prefix/suffix]  "+ChatColor.GRAY+"显示指定玩家的前缀/后缀");
				}
				return true;
			}
			// "del" and "remove" are aliases, and the permission is checked before the arguments
			// are.
			if (args[0].equalsIgnoreCase("del") || args[0].equalsIgnoreCase("remove")){
				if (p.hasPermission("prefixmanager.del")){
					//命令判定其他玩家
					if (args.length == 4 && argsrequire(args[2]) && isint(args[3])){
						//判定是否处于加载队列
						if (main.gamer.containsKey(args[1])){
							Gamer g = main.gamer.get(args[1]);
							// A false result from pm.del is reported as an invalid index.
							if (pm.del(g,args[2],Integer.parseInt(args[3]),p.getWorld().getName())){
								p.sendMessage(prefix+ChatColor.GREEN+"已成功删除指定称号.");
								return true;
							}else{
								p.sendMessage(prefix+ChatColor.RED+"删除失败,指定称号序号无效.");
								return true;
							}
						}
						//不在队列中则强制加载
						else{
							if (pm.loadplayer(args[1], p.getWorld().getName())){
								Gamer g = main.gamer.get(args[1]);
								if (pm.del(g,args[2],Integer.parseInt(args[3]),p.getWorld().getName())){
									p.sendMessage(prefix+ChatColor.GREEN+"已成功删除指定称号.");
									return true;
								}else{
									p.sendMessage(prefix+ChatColor.RED+"删除失败,指定称号序号无效.");
									return true;
								}
							}else{
								p.sendMessage(prefix+ChatColor.RED+"无法获取玩家称号信息.");
								return true;
							}
						}
					}
					p.sendMessage(prefix + ChatColor.RED+"参数错误");
					p.sendMessage(prefix + ChatColor.GREEN+"/prm del [玩家ID] [prefix/suffix] [称号序号]  "+ChatColor.GRAY+"删除玩家指定前缀/后缀");
					return true;
				}
				p.sendMessage(prefix+ChatColor.RED+"你没有权限使用此指令.");
				return true;
			}
			if (args[0].equalsIgnoreCase("check")){
				if (p.hasPermission("prefixmanager.check")){
					// Takes the sender's gamer entry as present and appends whatever
					// main.getprefix and main.getsuffix return for the player to the cached lists.
					Gamer g = main.gamer.get(p.getName());
					g.addprefix(main.getprefix(p));
					g.addsuffix(main.getsuffix(p));
					p.sendMessage(prefix + ChatColor.GREEN+"称号列表已更新.");
					return true;
				}
				p.sendMessage(prefix+ChatColor.RED+"你没有权限使用此指令.");
				return true;
			}
			
			helpmsg(sender);
			return true;
		}
		// Reached only by a non-player sender whose subcommand is not reload, add or save.
		sender.sendMessage("控制台无法使用此指令");
		return true;
	}
	
	/**
	 * Lists only the list and set forms, the ones any player with the matching permission can use.
	 */
	public void helpmsg(CommandSender p){
		p.sendMessage(ChatColor.BLUE+"-----------------------------------------------");
		p.sendMessage(prefix+ChatColor.GREEN+"/prm list [prefix/suffix]  "+ChatColor.GRAY+"显示拥有的 前缀/后缀.");
		p.sendMessage(prefix+ChatColor.GREEN+"/prm set [prefix/suffix] [序号]  "+ChatColor.GRAY+"设置显示的前缀/后缀.");
		p.sendMessage(ChatColor.BLUE+"-----------------------------------------------");
	}
	//检测参数是否为前缀/后缀类型
	public boolean argsrequire(String arg){
		// Matching ignores case, so "P", "prefix" and "SUFFIX" all pass, while any other value is
		// refused.
		if (arg.equalsIgnoreCase("prefix") || arg.equalsIgnoreCase("p")) return true;
		if (arg.equalsIgnoreCase("suffix") || arg.equalsIgnoreCase("s")) return true;
		return false;
	}
	
    //处理称号字符
	public String msg(String msg){
		// Turns every ampersand into the section sign Minecraft reads as a color code, for example
		// "&aVIP" becomes "§aVIP".
		return msg.replace('&', '§');
	}
	//判定是否为整型
	public boolean isint(String m){
		// Matches one to nine ASCII digits, so the number and number+1 fit in an int.
		return m.matches("^[0-9]{1,9}$");
	}
}
