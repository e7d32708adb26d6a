/*
 * Builds the chat format for each message from a per-group template, filling in the display name,
 * world alias, primary group and group prefix and suffix. HIGHEST priority makes it run after
 * lower-priority handlers, so its format replaces theirs.
 */
package com.belvoro.Prefix.Listener;

import com.belvoro.Prefix.Gamer;
import com.belvoro.Prefix.PrefixManager;
import com.belvoro.Prefix.bridge.Multiverse_Core;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class PrefixListener implements Listener{
	
	private PrefixManager main;
	private Multiverse_Core api;

	public PrefixListener(PrefixManager main, Multiverse_Core api){
		this.main = main;
		this.api = api;
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerChat(AsyncPlayerChatEvent event){
		Player p = event.getPlayer();
		// A player with no gamer entry gets data loaded, and this message keeps the server's
		// default format.
		if(main.gamer.containsKey(p.getName()) == false){
			main.LoadPlayer(p);
			return;
		}
		Gamer g = main.gamer.get(p.getName());
		String msg = event.getMessage();
		String m;
		String alias = api.getalias(p.getWorld());
		if(alias == null){
			alias = p.getWorld().getName();
		}
		// Templates are keyed by lower-cased group name; an unknown group falls back to the
		// "default" template.
		if(main.format.containsKey(g.getgroup().toLowerCase())){
			m = main.format.get(g.getgroup().toLowerCase());
		} else {
			m = main.format.get("default");
		}
		m = m.replace("[DISPLAYNAME]", g.getdisplay());
		m = m.replace("[WORLDNAME]", alias);
		m = m.replace("[GROUP]", main.getGroup(p));
		m = m.replace("[G_PREFIX]", main.getgroupprefix(main.getGroup(p), p.getWorld().getName()));
		m = m.replace("[G_SUFFIX]", main.getgroupsuffix(main.getGroup(p), p.getWorld().getName()));
		m = m.replace('&', '§');
		if(p.hasPermission("essentials.msg.color") || p.hasPermission("prefixmanager.msg.color")){
			msg = msg.replace('&', '§');
		}else {
			// Without a colour permission, section signs are blanked so typed colour codes show as
			// spaces.
			msg = msg.replace('§', ' ');
		}
		// setFormat treats the string as a format pattern, so percent signs in the message are
		// doubled to stay literal.
		msg = msg.replaceAll("%", "%%");
		m = m.replace("[MESSAGE]", msg);
		event.setFormat(m);
	}
}
