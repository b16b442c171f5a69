// Stand-in for the Bukkit server API, which can't be had here: a class whose @EventHandler methods get events.
package org.bukkit.event;

public interface Listener {
}
