/*
 * Checks how the plugin gathers a player's titles from Vault and group.yml and shows them in the
 * display name, list name, chat and name tags. Each test starts a fresh server through run and
 * reads the data/<name>.yml files left behind. saved() builds a step that asserts whether a prefix
 * is in Steve's file at that moment.
 */
package com.belvoro.Prefix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class PlayerTest extends ServerTest {
	/**
	 * Two prefixes with index 1 selected, so &b[Pro] is the one shown.
	 */
	static final String STEVE = """
			Steve:
			  prefix: ['&6[VIP]', '&b[Pro]']
			  suffix: ['&f!']
			  In-use: {prefix: 1, suffix: 0}
			""";

	/**
	 * The format text lands under setting.format, so each of its lines must carry its own
	 * four-space indent.
	 */
	static String config(String nameTag, String format) {
		return """
				version: 2
				setting:
				  prefix: '&6[称号]'
				  name_tag: %s
				  save_interval: 300
				  format:
				%s""".formatted(nameTag, format);
	}

	@Test
	void newPlayerGetsVaultTitles() throws Exception {
		run("join Steve");
		YamlConfiguration steve = yaml(DATA + "Steve.yml");
		assertEquals("vip", steve.getString("Steve.group"));
		assertEquals(List.of("&6[VIP]"), steve.getStringList("Steve.prefix"));
		assertEquals(List.of("&f!"), steve.getStringList("Steve.suffix"));
		assertTrue(steve.contains("Steve.In-use.prefix") && steve.contains("Steve.In-use.suffix"));
	}

	@Test
	void returningPlayerShowsSavedTitles() throws Exception {
		write(DATA + "Steve.yml", STEVE);
		String out = run("join Steve", "show Steve");
		assertTrue(out.contains("Steve display: §b[Pro]Steve§f!\nSteve list: §b[Pro]Steve§f!\n"), out);
	}

	@Test
	void chatUsesTheGroupFormat() throws Exception {
		write("plugins/PrefixManager/config.yml", config("false", """
				    default: '[WORLDNAME] <[DISPLAYNAME]> [MESSAGE]'
				    VIP: '[WORLDNAME] [GROUP] [G_PREFIX]|[DISPLAYNAME]|[G_SUFFIX]: [MESSAGE]'
				"""));
		write("permissions.yml", """
				users:
				  Steve: {group: VIP, permissions: [prefixmanager.msg.color]}
				groups:
				  VIP: {prefix: '&6[VIP]', suffix: '&f!'}
				  default: {prefix: '&7[玩家]'}
				""");
		write("plugins/Multiverse-Core/worlds.yml", "worlds:\n  nether: {alias: '&cHell'}\n");
		// Steve's group VIP picks the VIP format, with the nether alias coloured. His
		// prefixmanager.msg.color turns &a into §a, and 50% survives the chat format. Bob gets the
		// default format and keeps &a as typed. His §c becomes a space, and his world has no
		// alias.
		String out = run("join Steve nether", "join Bob", "chat Steve &ahi 50%", "chat Bob &ahi §c");
		assertTrue(out.contains("\n§cHell VIP §6[VIP]|§6[VIP]Steve§f!|§f!: §ahi 50%\n"), out);
		assertTrue(out.contains("\nworld <§7[玩家]Bob> &ahi  c\n"), out);
		assertTrue(out.contains("已调用Multiverse Core") && !out.contains("null"), out);
	}

	@Test
	void titlesAreSavedBySaveQuitTimerAndStop() throws Exception {
		// A is written only by prm save, B by the quit, C by the timer at 6000 ticks and D by the
		// stop at the end. C is added while Steve is offline.
		String out = run("join Steve", "prm add Steve p A", saved("A", false), "prm save", saved("A", true),
				"prm add Steve p B", "quit Steve", saved("B", true),
				"prm add Steve p C", saved("C", false), "tick 6000", saved("C", true), "prm add Steve p D");
		assertTrue(out.contains("玩家数据,配置文件已保存") && out.contains("添加前缀:C"), out);
		assertTrue(yaml(DATA + "Steve.yml").getStringList("Steve.prefix").contains("D"));
	}

	Executable saved(String title, boolean is) {
		return () -> assertEquals(is, yaml(DATA + "Steve.yml").getStringList("Steve.prefix").contains(title));
	}

	@Test
	void reloadTakesNewConfigAndGroups() throws Exception {
		// After prm reload the chat uses the new format, and the online Steve gains vip's &d[Star]
		// at index 1.
		String out = run("join Steve", edit("plugins/PrefixManager/config.yml", config("false", "    default: 'new [DISPLAYNAME]: [MESSAGE]'\n")),
				edit("plugins/PrefixManager/group.yml", "groups:\n  vip:\n    prefix: ['&d[Star]']\n"),
				"prm reload", "chat Steve hi", "as Steve prm list p");
		assertTrue(out.contains("插件已重载."), out);
		assertTrue(out.contains("\nnew §6[VIP]Steve§f!: hi\n"), out);
		assertTrue(out.contains("[Steve] §2序号: §e1§2 —— §d[Star]"), out);
	}

	@Test
	void nameTagsFollowSelectedTitles() throws Exception {
		write("plugins/PrefixManager/config.yml", config("true", "    default: '[DISPLAYNAME]: [MESSAGE]'\n"));
		write(DATA + "Steve.yml", STEVE);
		// Each show prints that player's board. Steve's board follows his own prefix, and Bob's
		// shows Steve with &6[VIP] after set p 0. Once Bob quits, only one board is left in the
		// plugin's tags map.
		String out = run("join Steve", "join Bob", "show Steve", "as Steve prm set p 0", "show Bob", "quit Bob", (Executable) () -> {
			// A player who quit keeps no board.
			Object plugin = Bukkit.getPluginManager().getPlugin("PrefixManager");
			assertEquals(1, ((Map<?, ?>) plugin.getClass().getField("tags").get(plugin)).size());
		});
		assertTrue(out.contains("Steve tag: §b[Pro]Steve§f!\nSteve tag: §7[玩家]Bob\n"), out);
		assertTrue(out.contains("Bob tag: §6[VIP]Steve§f!\nBob tag: §7[玩家]Bob\n"), out);
	}

	@Test
	void groupPrefixesJoinAndComeBack() throws Exception {
		write("plugins/PrefixManager/group.yml", "groups:\n  vip:\n    prefix: ['&d[Star]', '&e[Sun]']\n");
		// The deleted &d[Star] is out of the file after the quit. It comes back at the next join
		// at the end of the list, behind &e[Sun].
		run("join Steve", "join Alex", "as Alex prm del Steve p 1", "quit Steve", saved("&d[Star]", false), "join Steve");
		assertEquals(List.of("&6[VIP]", "&e[Sun]", "&d[Star]"), yaml(DATA + "Steve.yml").getStringList("Steve.prefix"));
	}
}
