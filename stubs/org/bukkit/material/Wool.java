// Stand-in for Bukkit's Wool: the data value of wool of one dye colour.
package org.bukkit.material;

import org.bukkit.DyeColor;

public class Wool {

	private final DyeColor color;

	public Wool(DyeColor color) {
		this.color = color;
	}

	public byte getData() {
		return color.getWoolData();
	}
}
