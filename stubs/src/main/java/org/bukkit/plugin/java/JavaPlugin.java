// Bukkit API stand-in: no part of the product.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * saveConfig and reloadConfig throw UncheckedIOException when a read or write fails, where
 * Bukkit's log the error and go on; getLogger gives a plain named logger without the name prefix
 * of Bukkit's PluginLogger.
 */
public abstract class JavaPlugin implements Plugin {
	private static Server nextServer;
	private static URLClassLoader nextLoader;
	private static PluginDescriptionFile nextDescription;

	private final Server server = nextServer;
	private final URLClassLoader loader = nextLoader;
	private final PluginDescriptionFile description = nextDescription;
	private final File dataFolder = new File("plugins", description.getName());
	private FileConfiguration config;

	/** Creates the main class with the description already in place, for field initializers that read it. */
	public static synchronized Plugin create(Server server, URLClassLoader loader, PluginDescriptionFile description)
			throws ReflectiveOperationException {
		nextServer = server;
		nextLoader = loader;
		nextDescription = description;
		return (Plugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return Logger.getLogger(description.getName());
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/** Reads the data folder's config.yml over the plug-in's own as defaults. */
	public void reloadConfig() {
		try {
			config = FileConfiguration.load(new File(dataFolder, "config.yml"), loader.findResource("config.yml"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Copies the plug-in's own config.yml into the data folder when none is there. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		URL bundled = loader.findResource("config.yml");
		if (bundled == null) {
			throw new IllegalArgumentException("The plug-in holds no config.yml");
		}
		if (!file.exists()) {
			dataFolder.mkdirs();
			try (InputStream in = bundled.openStream()) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
