// Stand-in for Bukkit's InventoryClickEvent: a player's click on a slot of an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {

	private final Player who;
	private final Inventory inventory;
	private final ItemStack item;

	public InventoryClickEvent(Player who, Inventory inventory, ItemStack item) {
		this.who = who;
		this.inventory = inventory;
		this.item = item;
	}

	public Player getWhoClicked() {
		return who;
	}

	public ItemStack getCurrentItem() {
		return item;
	}

	public Inventory getInventory() {
		return inventory;
	}

	// No click moves an item here, so there is nothing to cancel.
	public void setCancelled(boolean cancel) {
	}
}
