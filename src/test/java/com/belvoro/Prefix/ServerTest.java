package com.belvoro.Prefix;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Iterator;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import server.Runner;

/**
 * Starts the stand-in server in a temporary folder with the plugin from the built classes, feeds it
 * console lines and returns what it printed.
 */
abstract class ServerTest {
	static final String DATA = "plugins/PrefixManager/data/";

	@TempDir
	Path dir;

	@BeforeEach
	void permissions() throws IOException {
		write("permissions.yml", """
				users:
				  Steve:
				    group: vip
				    permissions: [prefixmanager.set, prefixmanager.list, prefixmanager.check, prefixmanager.msg.color]
				  Alex:
				    permissions: [prefixmanager.add, prefixmanager.set.other, prefixmanager.list.other, prefixmanager.del]
				groups:
				  default:
				    prefix: '&7[玩家]'
				  vip:
				    prefix: '&6[VIP]'
				    suffix: '&f!'
				""");
	}

	void write(String path, String text) throws IOException {
		Path file = dir.resolve(path);
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
	}

	/** A step between two console lines that writes a file. */
	Executable edit(String path, String text) {
		return () -> write(path, text);
	}

	YamlConfiguration yaml(String path) {
		return YamlConfiguration.loadConfiguration(dir.resolve(path).toFile());
	}

	/** One server start: each String is a console line, each Executable runs before the next line is read. */
	String run(Object... steps) throws Exception {
		Path plugin = dir.resolve("plugins/PrefixManager-classes");
		Files.createDirectories(plugin.getParent());
		Files.createSymbolicLink(plugin, Path.of("target/classes").toAbsolutePath());
		Iterator<Object> it = Arrays.asList(steps).iterator();
		BufferedReader in = new BufferedReader(Reader.nullReader()) {
			@Override
			public String readLine() {
				while (it.hasNext()) {
					Object step = it.next();
					if (step instanceof String line) {
						return line;
					}
					try {
						((Executable) step).execute();
					} catch (Throwable e) {
						throw new AssertionError(e);
					}
				}
				return null;
			}
		};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Runner.run(dir.toFile(), in, new PrintStream(out, true, StandardCharsets.UTF_8));
		Files.delete(plugin);
		String text = out.toString(StandardCharsets.UTF_8);
		assertFalse(text.contains("Exception"), text);
		return text;
	}
}
