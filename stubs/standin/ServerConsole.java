// Stand-in for the game server's console (no game server is rebuilt): loads the plug-in into the stand-in
// Server and reads lines from standard input that do what players and the server console do.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public final class ServerConsole {

    private ServerConsole() {
    }

    /**
     * Runs until "stop" or the end of input, then disables the plug-in.
     */
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.loadPlugin(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            if (System.console() == null) {
                System.out.println("> " + line.trim());
            }
            try {
                handle(server, line.trim());
            } catch (RuntimeException ex) {
                System.out.println("Error: " + ex);
            }
        }
        server.disablePlugins();
    }

    /**
     * "tick n" lets n ticks pass; every other line lets one tick pass after it.
     */
    private static void handle(Server server, String line) {
        String[] words = line.split("\\s+");
        if (words[0].equals("tick") && words.length == 2) {
            server.getScheduler().tick(Long.parseLong(words[1]));
            return;
        }
        if (words[0].equals("join") && words.length == 2) {
            server.join(words[1]);
        } else if (words[0].equals("op") || words[0].equals("as") || words[0].equals("click")) {
            Player player = words.length < 2 ? null : server.getPlayer(words[1]);
            if (player == null) {
                System.out.println("Unknown player: " + line);
                return;
            }
            if (words[0].equals("op")) {
                player.setOp(true);
            } else if (words[0].equals("as") && words.length > 2) {
                server.dispatchCommand(player, line.split("\\s+", 3)[2]);
            } else if (words[0].equals("click") && words.length == 4) {
                if (player.getOpenInventory() == null) {
                    System.out.println(player.getName() + " has no inventory open");
                    return;
                }
                server.getPluginManager().callEvent(new InventoryClickEvent(player, Integer.parseInt(words[2]), words[3]));
            } else {
                System.out.println("Usage: as <player> <command line> | click <player> <raw slot> <left|right|middle>");
                return;
            }
        } else {
            server.dispatchCommand(server.getConsoleSender(), line);
        }
        server.getScheduler().tick(1);
    }
}
