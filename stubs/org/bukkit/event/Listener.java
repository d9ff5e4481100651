// Stand-in for Bukkit's Listener: an object whose @EventHandler methods take events.
package org.bukkit.event;

public interface Listener {
}
