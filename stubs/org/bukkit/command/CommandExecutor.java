// Stand-in for the Bukkit server API (no game server is rebuilt).
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
