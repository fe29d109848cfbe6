// Stand-in for the Bukkit server API (no game server is rebuilt): the server a plug-in runs in, with the
// loader that starts a plug-in from its plugin.yml as a server does with a plug-in jar.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final Map<String, Player> onlinePlayers = new LinkedHashMap<String, Player>();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private final List<String> gameCommands = new ArrayList<String>();

    /**
     * The newest server is the one that the Bukkit statics serve.
     */
    public Server() {
        Bukkit.setServer(this);
    }

    /**
     * Reads plugin.yml from the classpath, creates its main class with the data folder
     * pluginsFolder/name, registers the commands it declares and enables it.
     */
    public JavaPlugin loadPlugin(File pluginsFolder) throws IOException, ReflectiveOperationException {
        YamlConfiguration description = new YamlConfiguration();
        InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml");
        if (in == null) {
            throw new IOException("No plugin.yml on the classpath");
        }
        try {
            description.load(in);
        } finally {
            in.close();
        }
        String name = description.getString("name", null);
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main", null)).getDeclaredConstructor().newInstance();
        plugin.initialize(this, name, new File(pluginsFolder, name));
        ConfigurationSection declared = description.getConfigurationSection("commands");
        if (declared != null) {
            for (String label : declared.getKeys(false)) {
                commands.put(label.toLowerCase(Locale.ROOT), new PluginCommand());
            }
        }
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    /**
     * Disables every loaded plug-in, as a server does when it stops.
     */
    public void disablePlugins() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
        plugins.clear();
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<Player>(onlinePlayers.values());
    }

    /**
     * The online player of that name, whatever its case, or null.
     */
    public Player getPlayer(String name) {
        return onlinePlayers.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * The player comes online and a PlayerJoinEvent is fired.
     */
    public Player join(String name) {
        Player player = new Player(this, name);
        onlinePlayers.put(name.toLowerCase(Locale.ROOT), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, title);
    }

    /**
     * A label that a plug-in declares goes to its command with the rest split into arguments.
     * Any other line is a command of the game itself, which is not rebuilt: it is printed and kept.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            gameCommands.add(commandLine);
            print("[dispatched] " + commandLine);
            return true;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * The game commands dispatched so far, in order.
     */
    public List<String> getGameCommands() {
        return gameCommands;
    }

    /**
     * Prints a line of the server's output, colour codes left out.
     */
    public void print(String line) {
        System.out.println(line.replaceAll(ChatColor.COLOR_CHAR + "[0-9a-fk-or]", ""));
    }
}
