// Stand-in for the Bukkit server API (no game server is rebuilt): the console or a player.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
