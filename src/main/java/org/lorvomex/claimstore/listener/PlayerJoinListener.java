/*
 * On each join, tells the player they have pending claims if the repository holds a positive count
 * under their name. The repository lowercases names, so a change in capitalisation does not hide
 * claims.
 */
package org.lorvomex.claimstore.listener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.lorvomex.claimstore.service.ClaimService;
import org.lorvomex.claimstore.service.MessageService;

public class PlayerJoinListener implements Listener {

    private final ClaimService claimService;
    private final MessageService messageService;

    public PlayerJoinListener(ClaimService claimService, MessageService messageService) {
        this.claimService = claimService;
        this.messageService = messageService;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        String name = event.getPlayer().getName();
        if (claimService.hasPendingClaims(name)) {
            event.getPlayer().sendMessage(messageService.get("notifyPendingOnJoin"));
        }
    }
}
