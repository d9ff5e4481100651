// Stand-in for Bukkit's DyeColor: the dyes Coinflip uses, with their wool data values.
package org.bukkit;

public enum DyeColor {
	BLACK(15), RED(14), GREEN(13);

	private final byte woolData;

	DyeColor(int woolData) {
		this.woolData = (byte) woolData;
	}

	public byte getWoolData() {
		return woolData;
	}
}
