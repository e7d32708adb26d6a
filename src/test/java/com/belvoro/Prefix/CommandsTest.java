/*
 * Drives the prm subcommands from the console and from players, then checks the printed replies
 * and the data files left once the server stops. Steve starts in group vip, so his first prefix is
 * &6[VIP] and his first suffix &f!. Alex holds the add, set.other, list.other and del permissions
 * that Steve lacks.
 */
package com.belvoro.Prefix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class CommandsTest extends ServerTest {

	@Test
	void addFromConsoleAndPlayer() throws Exception {
		// The four console replies (success, duplicate, unknown player, bad type letter) must
		// appear in that order, with nothing printed between them.
		String out = run("join Steve", "join Alex", "prm add Steve p &b[Pro]", "prm add Steve p &b[Pro]", "prm add Nobody p &b[Pro]",
				"prm add Steve x &b[Pro]", "as Steve prm add Steve s ~", "as Alex prm add Steve s &e*");
		assertTrue(out.contains("\n§6[称号]§a已成功为玩家§eSteve§a添加前缀:§b[Pro]\n§6[称号]§c当前玩家已拥有此前缀,请勿重复添加\n"
				+ "§6[称号]§c玩家不存在或不在线.\n§6[称号]§c参数错误.\n"), out);
		assertTrue(out.contains("[Steve] §6[称号]§c你没有权限使用此指令.\n[Alex] §6[称号]§a已成功为玩家§eSteve§a添加后缀:§e*\n"), out);
		YamlConfiguration steve = yaml(DATA + "Steve.yml");
		// Added titles go after the group title taken at join.
		assertEquals(List.of("&6[VIP]", "&b[Pro]"), steve.getStringList("Steve.prefix"));
		assertEquals(List.of("&f!", "&e*"), steve.getStringList("Steve.suffix"));
	}

	@Test
	void setOwnTitle() throws Exception {
		// With two prefixes only indexes 0 and 1 are valid, so the final set p 2 fails.
		String out = run("join Steve", "prm add Steve p &b[Pro]", "as Steve prm set p 1", "show Steve", "chat Steve hi", "as Steve prm set p 2");
		assertTrue(out.contains("[Steve] §6[称号]§a当前前缀已经被设置为:§b[Pro]\n"), out);
		assertTrue(out.contains("Steve list: §b[Pro]Steve§f!\n"), out);
		assertTrue(out.contains("§e<§6§b[Pro]Steve§f!§e> §7hi\n"), out);
		assertTrue(out.contains("[Steve] §6[称号]§c称号序号无效\n"), out);
	}

	@Test
	void setOtherLoadsOfflinePlayer() throws Exception {
		write(DATA + "Bob.yml", "Bob:\n  prefix: [A, B]\n  suffix: ['']\n  In-use: {prefix: 0, suffix: 0}\n");
		// Bob never joins, so Alex's set loads his file. Nobody has no file at all. prm save then
		// writes Bob's new selection back.
		String out = run("join Alex", "join Steve", "as Alex prm set Bob p 1", "as Steve prm set Bob p 0", "as Alex prm set Nobody p 0", "prm save");
		assertTrue(out.contains("[Alex] §6[称号]§a当前前缀已经被设置为:B\n[Steve] §6[称号]§c你没有权限使用此指令.\n[Alex] §6[称号]§c无法获取玩家数据.\n"), out);
		assertEquals(1, yaml(DATA + "Bob.yml").getInt("Bob.In-use.prefix"));
	}

	@Test
	void listOwnAndOthersTitles() throws Exception {
		// tick 6000 passes the periodic save, and Steve's titles must still be usable after it.
		String out = run("join Steve", "join Alex", "as Steve prm list p", "as Steve prm list Alex p", "as Alex prm list Steve s",
				"tick 6000", "as Steve prm set p 0");
		assertTrue(out.contains("[Steve] §2你拥有以下前缀称号:\n[Steve] §c----------[§e你拥有的前缀称号§c]----------\n[Steve] §2序号: §e0§2 —— §6[VIP]\n"), out);
		assertTrue(out.contains("[Steve] §6[称号]§c你没有权限使用此指令.\n"), out);
		assertTrue(out.contains("[Alex] §2序号: §e0§2 —— §f!\n"), out);
		assertTrue(out.contains("[Steve] §6[称号]§a当前前缀已经被设置为:§6[VIP]"), out);
	}

	@Test
	void delKeepsSelectionAndRefillsGroupTitle() throws Exception {
		write(DATA + "Steve.yml", "Steve:\n  prefix: [A, '&6[VIP]', '&b[Pro]']\n  suffix: ['&f!']\n  In-use: {prefix: 2, suffix: 0}\n");
		// Removing index 0 (A) shifts the selected &b[Pro] from 2 to 1. After two more removals of
		// index 0 the file holds just the group prefix &6[VIP], selected at 0.
		String out = run("join Steve", "join Alex", "as Alex prm del Steve p 0", "quit Steve",
				(Executable) () -> assertEquals(1, yaml(DATA + "Steve.yml").getInt("Steve.In-use.prefix")), "join Steve", "as Alex prm remove Steve p 5",
				"as Alex prm remove Steve p 0", "as Alex prm remove Steve p 0");
		assertTrue(out.contains("[Alex] §6[称号]§a已成功删除指定称号.\n[Alex] §6[称号]§c删除失败,指定称号序号无效.\n"), out);
		YamlConfiguration steve = yaml(DATA + "Steve.yml");
		assertEquals(List.of("&6[VIP]"), steve.getStringList("Steve.prefix"));
		assertEquals(0, steve.getInt("Steve.In-use.prefix"));
	}

	@Test
	void checkAddsVaultTitles() throws Exception {
		write(DATA + "Steve.yml", "Steve:\n  prefix: [A]\n  suffix: [B]\n  In-use: {prefix: 0, suffix: 0}\n");
		// prm check appends the group prefix and suffix after the titles already in the file.
		String out = run("join Steve", "as Steve prm check");
		assertTrue(out.contains("[Steve] §6[称号]§a称号列表已更新.\n"), out);
		YamlConfiguration steve = yaml(DATA + "Steve.yml");
		assertEquals(List.of("A", "&6[VIP]"), steve.getStringList("Steve.prefix"));
		assertEquals(List.of("B", "&f!"), steve.getStringList("Steve.suffix"));
	}
}
