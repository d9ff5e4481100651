// Stand-in for Bukkit's Material: the item types Coinflip uses.
package org.bukkit;

public enum Material {
	WOOL, BARRIER
}
