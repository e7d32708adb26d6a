/*
 * Checks start-up: the default config, the console help and refusal, the upgrade of a version 1
 * config, and the move of legacy playerdata.yml into per-player files. It also checks the MySQL
 * connection and its fallback to YAML.
 */
package com.belvoro.Prefix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

	@Test
	void loadsAndAnswersTheConsole() throws Exception {
		// Bare prm prints the help. prm list is refused to the console.
		String out = run("prm", "prm list p");
		assertTrue(Files.exists(dir.resolve("plugins/PrefixManager/config.yml")));
		assertTrue(out.lines().anyMatch(l -> l.endsWith("插件载入完成")), out);
		assertTrue(out.contains("/prm list [prefix/suffix]"), out);
		assertTrue(out.contains("\n控制台无法使用此指令\n"), out);
	}

	@Test
	void version1ConfigGetsNameTagOff() throws Exception {
		write("plugins/PrefixManager/config.yml", """
				version: 1
				setting:
				  prefix: '&6[称号]'
				  name_tag: true
				  save_interval: 300
				  format:
				    default: '[DISPLAYNAME]: [MESSAGE]'
				""");
		// A run with no steps only starts and stops the server.
		run();
		YamlConfiguration config = yaml("plugins/PrefixManager/config.yml");
		assertEquals(2, config.getInt("version"));
		assertFalse(config.getBoolean("setting.name_tag"));
	}

	@Test
	void legacyPlayerdataMovesToDataFiles() throws Exception {
		write("plugins/PrefixManager/playerdata.yml", """
				player:
				  Steve:
				    uuid: 5627dd98-e6be-3c21-b8a8-e92344183641
				    prefix: ['&a[Old]', '&b[Older]']
				    suffix: ['']
				    In-use: {prefix: 1, suffix: 0}
				""");
		// Once its players are copied out, the legacy file is renamed to old_playerdata.yml rather
		// than deleted.
		run();
		YamlConfiguration steve = yaml(DATA + "Steve.yml");
		assertEquals(List.of("&a[Old]", "&b[Older]"), steve.getStringList("Steve.prefix"));
		assertEquals(1, steve.getInt("Steve.In-use.prefix"));
		assertTrue(Files.exists(dir.resolve("plugins/PrefixManager/old_playerdata.yml")));
		assertFalse(Files.exists(dir.resolve("plugins/PrefixManager/playerdata.yml")));
	}

	@Test
	void mysqlConnectsOnceOrFallsBackToYaml() throws Exception {
		String mysql = """
				version: 2
				setting:
				  prefix: '&6[称号]'
				  save_interval: 300
				  format:
				    default: '[DISPLAYNAME]: [MESSAGE]'
				mysql:
				  use: true
				  host: localhost
				  port: 3306
				  database: prefixmanager
				  user: prefixmanager
				  password: %s
				""";
		// This run needs a MySQL server at localhost:3306 that accepts these credentials. The
		// split with limit -1 counts the connect message, which must appear exactly once.
		write("plugins/PrefixManager/config.yml", mysql.formatted("prefixmanager"));
		String out = run();
		assertEquals(1, out.split("已连接MySQL数据库", -1).length - 1, out);
		write("plugins/PrefixManager/config.yml", mysql.formatted("wrong"));
		// A refused login only logs a warning, and loading still completes.
		out = run();
		assertTrue(out.contains("无法连接MySQL数据库"), out);
		assertTrue(out.contains("插件载入完成"), out);
	}
}
