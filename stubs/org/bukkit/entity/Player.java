// Stand-in for the Bukkit server API (no game server is rebuilt): an online player, who keeps and prints the
// messages it receives and the inventory it has open.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {

    private final Server server;
    private final String name;
    private final List<String> messages = new ArrayList<String>();
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean op;
    private Inventory openInventory;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.print("[" + name + "] " + message);
    }

    public List<String> getMessages() {
        return messages;
    }

    /**
     * Every permission here defaults to op, so op answers it.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Prints the title and each non-empty slot, as the player would see them.
     */
    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        server.print("[" + name + "] opens \"" + inventory.getTitle() + "\"");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                server.print("  slot " + slot + ": " + item.getType() + ":" + item.getDurability() + " x" + item.getAmount()
                        + " \"" + item.getItemMeta().getDisplayName() + "\" " + item.getItemMeta().getLore());
            }
        }
    }

    public void closeInventory() {
        openInventory = null;
    }

    /**
     * The top inventory the player has open, or null.
     */
    public Inventory getOpenInventory() {
        return openInventory;
    }
}
