// Stand-in for the Bukkit server API (no game server is rebuilt): a command as its executor is handed it.
package org.bukkit.command;

public class Command {
}
