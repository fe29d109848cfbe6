/*
 * Handles clicks in the claims menu. Every click there is cancelled first. A click on the
 * claim-all slot claims everything, and a click on a product slot claims one unit (right click) or
 * the whole pending amount (left click). After a successful claim the menu is closed and reopened
 * one tick later so it shows the new counts. A failed claim leaves the menu open, because the
 * service has already messaged the player.
 */
package org.lorvomex.claimstore.listener;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.lorvomex.claimstore.TebexClaimSystemPlugin;
import org.lorvomex.claimstore.gui.ClaimsGui;
import org.lorvomex.claimstore.service.ClaimService;

public class ClaimGuiListener implements Listener {

    private final TebexClaimSystemPlugin plugin;
    private final ClaimsGui claimsGui;
    private final ClaimService claimService;

    public ClaimGuiListener(TebexClaimSystemPlugin plugin, ClaimsGui claimsGui, ClaimService claimService) {
        this.plugin = plugin;
        this.claimsGui = claimsGui;
        this.claimService = claimService;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }
        if (!claimsGui.isClaimsGui(event.getInventory())) {
            return;
        }
        // The click is cancelled before the slot checks, so clicks in the player's own inventory
        // below the menu are blocked too.
        event.setCancelled(true);
        int slot = event.getRawSlot();
        // Raw slots at or past the menu size belong to the player's inventory, and negative ones
        // are clicks outside the window.
        if (slot < 0 || slot >= event.getInventory().getSize()) {
            return;
        }
        if (!event.isLeftClick() && !event.isRightClick()) {
            return;
        }

        Player player = (Player) event.getWhoClicked();
        if (claimsGui.isClaimAllSlot(event.getInventory(), slot)) {
            boolean claimed = claimService.claimAll(player);
            refresh(player, claimed);
            return;
        }

        String productId = claimsGui.getProductForSlot(event.getInventory(), slot);
        if (productId == null) {
            return;
        }

        boolean claimed = event.isRightClick()
                ? claimService.claimOne(player, productId)
                : claimService.claimFullQuantity(player, productId);
        refresh(player, claimed);
    }

    private void refresh(Player player, boolean claimed) {
        if (!claimed) {
            return;
        }
        player.closeInventory();
        // The reopen is scheduled for one tick later so that it runs after the current click event
        // has finished.
        player.getServer().getScheduler().runTaskLater(plugin, new Runnable() {
            @Override
            public void run() {
                claimsGui.open(player);
            }
        }, 1L);
    }
}
