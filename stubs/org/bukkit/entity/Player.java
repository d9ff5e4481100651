// Stand-in for Bukkit's Player: one player with permissions, who prints what the server shows them.
package org.bukkit.entity;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender {

	private final String name;
	private final Collection<String> permissions;
	private Inventory menu;

	public Player(String name, Collection<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes());
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		System.out.println(message);
	}

	// The menu last opened: a click that comes in late still lands on it after it is closed.
	public Inventory getOpenInventory() {
		return menu;
	}

	public void openInventory(Inventory inventory) {
		menu = inventory;
		System.out.println("[menu] " + inventory);
	}

	public void closeInventory() {
		System.out.println("[menu closed]");
	}
}
