// Stand-in for a Bukkit server: loads the plug-in that plugin.yml names, then plays one player's typed lines.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	public final File folder;
	public final Map<String, Command> commands = new HashMap<>();
	public String name;
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private Player player;
	private MemoryEconomy economy;

	public Server(File folder) {
		this.folder = folder;
		// Each new Server replaces the previous one here, while Bukkit.setServer refuses a second
		// server.
		Bukkit.server = this;
	}

	// Arguments: the player's name, a balance (none: no economy) and the player's permissions.
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.start(args);
		Scanner in = new Scanner(System.in, "UTF-8");
		while (in.hasNextLine()) {
			server.play(in.nextLine());
		}
	}

	public void start(String... args) throws Exception {
		player = new Player(args[0], Arrays.asList(args).subList(Math.min(2, args.length), args.length));
		if (args.length > 1) {
			economy = new MemoryEconomy();
			economy.depositPlayer(args[0], Double.parseDouble(args[1]));
			servicesManager.register(Economy.class, economy);
		}
		URL yml = getClass().getClassLoader().getResource("plugin.yml");
		Map<String, Object> description = new Yaml().load(yml.openStream());
		name = (String) description.get("name");
		for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put((String) command, new Command((String) command));
		}
		// As on a server, the plug-in's classes are loaded anew by a class loader of its own.
		ClassLoader loader = new URLClassLoader(new URL[] { new URL(yml, ".") }, getClass().getClassLoader()) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				Class<?> loaded = findLoadedClass(name);
				try {
					return loaded != null ? loaded : findClass(name);
				} catch (ClassNotFoundException e) {
					return super.loadClass(name, resolve);
				}
			}
		};
		((JavaPlugin) loader.loadClass((String) description.get("main")).newInstance()).onEnable();
	}

	public void play(String line) throws Exception {
		String[] words = line.trim().split(" +");
		Inventory menu = player.getOpenInventory();
		if (words[0].startsWith("/")) {
			Command command = commands.get(words[0].substring(1));
			if (command == null || command.getExecutor() == null) {
				System.out.println("Unknown command. Type \"/help\" for help.");
			} else {
				// The result is ignored; Bukkit sends the usage from plugin.yml when onCommand
				// returns false.
				command.getExecutor().onCommand(player, command, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
			}
		} else if (words[0].equals("click") && menu != null) {
			pluginManager.callEvent(new InventoryClickEvent(player, menu, menu.getItem(Integer.parseInt(words[1]))));
		} else if (words[0].equals("balance") && economy != null) {
			System.out.println("balance " + economy.getBalance(player.getName()));
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	// Stand-in for an economy plug-in that serves Vault's Economy: balances in memory.
	static class MemoryEconomy implements Economy {

		private final Map<String, Double> balances = new HashMap<>();

		public double getBalance(String player) {
			return balances.getOrDefault(player, 0.0);
		}

		public void withdrawPlayer(String player, double amount) {
			balances.put(player, getBalance(player) - amount);
		}

		public void depositPlayer(String player, double amount) {
			balances.put(player, getBalance(player) + amount);
		}
	}
}
