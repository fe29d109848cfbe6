// Stand-in for the Bukkit server API (no game server is rebuilt): a player clicks a slot of the window
// they have open. Raw slots below the top inventory's size are its own; the rest are the player's inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent {

    private final Player whoClicked;
    private final Inventory topInventory;
    private final int rawSlot;
    private final String click;
    private boolean cancelled;

    /**
     * click is "left", "right" or another kind such as "middle".
     */
    public InventoryClickEvent(Player whoClicked, int rawSlot, String click) {
        this.whoClicked = whoClicked;
        this.topInventory = whoClicked.getOpenInventory();
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    /**
     * The top inventory of the window.
     */
    public Inventory getInventory() {
        return topInventory;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public boolean isLeftClick() {
        return "left".equals(click);
    }

    public boolean isRightClick() {
        return "right".equals(click);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
