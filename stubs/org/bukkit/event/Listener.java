// Stand-in for the Bukkit server API (no game server is rebuilt).
package org.bukkit.event;

public interface Listener {
}
