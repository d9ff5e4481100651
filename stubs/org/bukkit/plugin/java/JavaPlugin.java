// Stand-in for Bukkit's JavaPlugin: a plug-in's server, commands and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

	private FileConfiguration config;

	public void onEnable() {
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public Command getCommand(String name) {
		return getServer().commands.get(name);
	}

	private File configFile() {
		return new File(getServer().folder, "plugins/" + getServer().name + "/config.yml");
	}

	// plugins/<name>/config.yml, over the config.yml in the plug-in's jar.
	public FileConfiguration getConfig() {
		if (config == null) {
			try {
				config = new FileConfiguration(configFile(), getClass().getClassLoader().getResourceAsStream("config.yml"));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile());
		} catch (IOException e) {
			// Bukkit logs a failed save instead of throwing.
			throw new UncheckedIOException(e);
		}
	}
}
