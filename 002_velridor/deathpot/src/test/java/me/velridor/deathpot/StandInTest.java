package me.velridor.deathpot;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

/** Loads DeathPot from target/classes into the Bukkit stand-in, as the server would, and reads what it prints. */
abstract class StandInTest {
  static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
  static Server server;
  static Plugin plugin;

  /** Starts with a new data folder that holds config, or none when config is null. */
  static void start(String config) throws IOException {
    File file = new File("plugins/DeathPot/config.yml");
    file.delete();
    if (config != null) {
      file.getParentFile().mkdirs();
      Files.writeString(file.toPath(), config);
    }
    server = new Server(new PrintStream(printed, true, StandardCharsets.UTF_8));
    plugin = server.load(new File("target/classes"));
  }

  /** Runs the console lines and returns what was printed since the last call. */
  static String run(String... lines) {
    for (String line : lines) {
      server.run(line);
    }
    String text = printed.toString(StandardCharsets.UTF_8);
    printed.reset();
    return text;
  }
}
