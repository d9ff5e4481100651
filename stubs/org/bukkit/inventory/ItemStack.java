// Stand-in for Bukkit's ItemStack: one item with its type, data value and display name.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

	private final Material type;
	private short durability;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	public ItemMeta getItemMeta() {
		return meta;
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta;
	}

	/**
	 * Only type, data value and display name count here; Bukkit also compares the amount and the
	 * rest of the meta.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ItemStack)) {
			return false;
		}
		ItemStack item = (ItemStack) other;
		return type == item.type && durability == item.durability
				&& Objects.equals(meta.getDisplayName(), item.meta.getDisplayName());
	}

	public int hashCode() {
		return Objects.hash(type, durability, meta.getDisplayName());
	}

	public String toString() {
		return type + " " + durability + (meta.getDisplayName() == null ? "" : " " + meta.getDisplayName());
	}
}
