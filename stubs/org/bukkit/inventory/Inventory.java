// Stand-in for Bukkit's Inventory: a titled row of slots.
package org.bukkit.inventory;

public class Inventory {

	private final String title;
	private final ItemStack[] items;

	public Inventory(int size, String title) {
		this.title = title;
		this.items = new ItemStack[size];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public String getName() {
		return title;
	}

	/**
	 * Bukkit's Inventory gives no such slot listing; the tests read the menu from it.
	 */
	public String toString() {
		StringBuilder text = new StringBuilder(title);
		for (int slot = 0; slot < items.length; slot++) {
			text.append("\nslot ").append(slot).append(": ").append(items[slot]);
		}
		return text.toString();
	}
}
