/*
 * Base for the plug-in's tests: before each test it starts a new server and loads the plug-in into
 * a new temporary folder, so no test sees another's files or state. The helpers send commands as
 * the console, read replies without colour codes, read pending-claims.yml from disk, change
 * config.yml and reload it, fire inventory clicks and fill a player's inventory.
 */
package org.lorvomex.claimstore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the plug-in through the stand-in server's loader in a temporary plugins folder.
 */
public abstract class PluginTestBase {

    /**
     * JUnit makes a new folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected Server server;
    protected File dataFolder;

    @Before
    public void startServer() throws Exception {
        // A new server for each test; its constructor makes it the one that Bukkit's static
        // methods use.
        server = new Server();
        server.loadPlugin(folder.getRoot());
        // The folder name has to match the name in plugin.yml, because loadPlugin puts the data
        // folder at pluginsFolder/name.
        dataFolder = new File(folder.getRoot(), "TebexClaimSystem");
    }

    /**
     * Runs a line as the console and gives its last reply without colour codes.
     */
    protected String console(String line) {
        server.dispatchCommand(server.getConsoleSender(), line);
        // Gives null when the console has had no message at all.
        return plain(last(server.getConsoleSender().getMessages()));
    }

    protected String lastMessage(Player player) {
        return plain(last(player.getMessages()));
    }

    protected YamlConfiguration pending() {
        // The file is read again on every call, so a test sees what the plug-in saved to disk; a
        // missing file gives an empty configuration.
        return YamlConfiguration.loadConfiguration(new File(dataFolder, "pending-claims.yml"));
    }

    /**
     * Changes config.yml on disk and reloads it through the plug-in's command.
     */
    protected void editConfig(String path, Object value) throws IOException {
        File file = new File(dataFolder, "config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // A null value removes the key, which is how tests delete a product.
        config.set(path, value);
        config.save(file);
        // The reload adds its own reply to the console's messages, and tests that read the first
        // console message count on that.
        console("tebexclaimsystem reload");
    }

    protected InventoryClickEvent click(Player player, int rawSlot, String click) {
        InventoryClickEvent event = new InventoryClickEvent(player, rawSlot, click);
        server.getPluginManager().callEvent(event);
        // The event is returned so tests can check whether it was cancelled.
        return event;
    }

    protected int slotOf(Inventory inventory, Material material) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null && inventory.getItem(slot).getType() == material) {
                // Gives the lowest slot that holds the material.
                return slot;
            }
        }
        throw new AssertionError("No " + material + " in the GUI");
    }

    /**
     * Fills the player's inventory up to the given number of free slots.
     */
    protected void leaveFreeSlots(Player player, int free) {
        for (int slot = 0; slot < 36; slot++) {
            // Fills slots 0 to 35 minus free and clears the rest; with free 5, slots 0 to 30 hold
            // a diamond and 31 to 35 are empty.
            player.getInventory().setItem(slot, slot < 36 - free ? new ItemStack(Material.DIAMOND, 1) : null);
        }
    }

    protected static List<String> lore(ItemStack item) {
        List<String> lore = new ArrayList<String>();
        for (String line : item.getItemMeta().getLore()) {
            lore.add(plain(line));
        }
        return lore;
    }

    protected static String plain(String text) {
        // Removes the section sign and whatever one character follows it; null passes through.
        return text == null ? null : text.replaceAll("\u00A7.", "");
    }

    private static String last(List<String> messages) {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
