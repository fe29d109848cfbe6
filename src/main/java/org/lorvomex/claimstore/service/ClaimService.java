/*
 * Moves pending purchases into the game. Counts come from the pending-claims repository and
 * product rules from the product registry. Each claim runs the product's console commands, updates
 * storage, logs the claim and messages the player. A claim goes ahead only if the player's 36 main
 * inventory slots have enough empty ones for the units being claimed, so a failed check changes
 * nothing. Single-product claims go through claimProduct. claimAll first totals the slots for
 * every configured product, then claims them all in one pass.
 */
package org.lorvomex.claimstore.service;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.lorvomex.claimstore.TebexClaimSystemPlugin;
import org.lorvomex.claimstore.model.ProductDefinition;
import org.lorvomex.claimstore.storage.PendingClaimsRepository;

public class ClaimService {

    private final TebexClaimSystemPlugin plugin;
    private final PendingClaimsRepository repository;
    private final ProductRegistry productRegistry;
    private final MessageService messageService;
    private final ClaimLogger claimLogger;

    public ClaimService(
            TebexClaimSystemPlugin plugin,
            PendingClaimsRepository repository,
            ProductRegistry productRegistry,
            MessageService messageService,
            ClaimLogger claimLogger
    ) {
        this.plugin = plugin;
        this.repository = repository;
        this.productRegistry = productRegistry;
        this.messageService = messageService;
        this.claimLogger = claimLogger;
    }

    public void addPendingClaim(String playerName, String productId, int quantity) {
        repository.addClaim(playerName, productId, quantity);
    }

    public Map<String, Integer> getPendingClaims(String playerName) {
        return repository.getClaims(playerName);
    }

    public boolean hasPendingClaims(String playerName) {
        return repository.hasAnyClaims(playerName);
    }

    public boolean claimFullQuantity(Player player, String productId) {
        return claimProduct(player, productId, false);
    }

    public boolean claimOne(Player player, String productId) {
        return claimProduct(player, productId, true);
    }

    private boolean claimProduct(Player player, String productId, boolean oneOnlyWhenPossible) {
        Map<String, Integer> claims = repository.getClaims(player.getName());
        // Repository keys are lowercase, so the id is lowercased before the lookup. A missing or
        // non-positive count means there is nothing to claim.
        int quantity = claims.getOrDefault(productId.toLowerCase(), 0);
        if (quantity <= 0) {
            player.sendMessage(messageService.get("noClaimForProduct"));
            return false;
        }

        ProductDefinition product = productRegistry.get(productId);
        if (product == null) {
            player.sendMessage(messageService.get("unknownProduct", singleton("product", productId)));
            return false;
        }

        // Example: 5 pending at 2 slots per unit. A right click claims 1, needs 2 free slots and
        // leaves 4 pending. A left click claims all 5 and needs 10 free slots.
        int claimQuantity = oneOnlyWhenPossible && quantity > 1 ? 1 : quantity;
        // A product with 0 slots per unit needs no free slots, so the check below passes even when
        // the inventory is full.
        int neededSlots = product.getRequiredSlotsPerUnit() * claimQuantity;
        if (getFreeSlots(player) < neededSlots) {
            player.sendMessage(messageService.get("inventoryFull", singleton("neededSlots", String.valueOf(neededSlots))));
            return false;
        }

        // Commands run before storage changes. When the whole count was claimed the entry is
        // removed; otherwise only the claimed units are subtracted.
        dispatchCommands(player, product, claimQuantity);
        if (claimQuantity >= quantity) {
            repository.removeClaim(player.getName(), product.getId());
        } else {
            repository.decrementClaim(player.getName(), product.getId(), claimQuantity);
        }
        claimLogger.logClaim(player.getName(), product.getId(), claimQuantity);

        Map<String, String> placeholders = new HashMap<String, String>();
        placeholders.put("productDisplay", messageService.color(product.getDisplayName()));
        placeholders.put("quantity", String.valueOf(claimQuantity));
        player.sendMessage(messageService.get("claimSuccess", placeholders));
        return true;
    }

    public boolean claimAll(Player player) {
        Map<String, Integer> claims = repository.getClaims(player.getName());
        if (claims.isEmpty()) {
            player.sendMessage(messageService.get("claimAllNothing"));
            return false;
        }

        int neededSlots = 0;
        int configuredProducts = 0;
        // Only products known to the registry count. Entries for unknown ids are skipped here and
        // in the second loop, so they stay in storage. Example: product a with 3 units at 1 slot
        // and product b with 2 units at 2 slots need 7 slots.
        for (Map.Entry<String, Integer> entry : claims.entrySet()) {
            ProductDefinition product = productRegistry.get(entry.getKey());
            if (product == null) {
                continue;
            }
            configuredProducts++;
            neededSlots += product.getRequiredSlotsPerUnit() * entry.getValue();
        }

        if (configuredProducts == 0) {
            player.sendMessage(messageService.get("claimAllNothing"));
            return false;
        }
        if (getFreeSlots(player) < neededSlots) {
            player.sendMessage(messageService.get("inventoryFullAll", singleton("neededSlots", String.valueOf(neededSlots))));
            return false;
        }

        // getClaims builds a new map, so removing entries from the repository inside this loop
        // does not change the map being iterated.
        for (Map.Entry<String, Integer> entry : claims.entrySet()) {
            ProductDefinition product = productRegistry.get(entry.getKey());
            if (product == null) {
                continue;
            }

            int quantity = entry.getValue();
            dispatchCommands(player, product, quantity);
            repository.removeClaim(player.getName(), product.getId());
            claimLogger.logClaim(player.getName(), product.getId(), quantity);
        }

        // The count sent is the number of products claimed, not the total number of units.
        player.sendMessage(messageService.get("claimAllSuccess", singleton("count", String.valueOf(configuredProducts))));
        return true;
    }

    /**
     * Each command runs once per unit, so {quantity} is 1 in every run. Example: quantity 3 runs
     * each command three times, each with {quantity} set to 1.
     */
    private void dispatchCommands(Player player, ProductDefinition product, int quantity) {
        for (int i = 0; i < quantity; i++) {
            for (String command : product.getCommands()) {
                String parsed = command.replace("{player}", player.getName())
                        .replace("{quantity}", "1");
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), parsed);
            }
        }
    }

    /**
     * An empty slot is one holding null or an air stack.
     */
    private int getFreeSlots(Player player) {
        int free = 0;
        // Only the 36 main slots count; from 1.9 the contents also hold the armour and off-hand slots.
        for (ItemStack stack : Arrays.copyOfRange(player.getInventory().getContents(), 0, 36)) {
            if (stack == null || stack.getType() == Material.AIR) {
                free++;
            }
        }
        return free;
    }

    /**
     * Builds a one-entry placeholder map for messageService.get.
     */
    private Map<String, String> singleton(String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        return map;
    }
}
