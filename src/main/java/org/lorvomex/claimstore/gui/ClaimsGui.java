/*
 * Builds and opens a chest inventory that lists a player's pending claims. The size, title,
 * claim-all slot and item texts are read from the config each time it opens. The border panes are
 * filled first, then each pending product takes the next free interior slot, and the claim-all
 * button is placed last. A custom holder records which product sits in each slot and where
 * claim-all is. isClaimsGui, getProductForSlot and isClaimAllSlot read that back, and the latter
 * two are only valid on inventories for which isClaimsGui returns true.
 */
package org.lorvomex.claimstore.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.lorvomex.claimstore.TebexClaimSystemPlugin;
import org.lorvomex.claimstore.model.ProductDefinition;
import org.lorvomex.claimstore.service.ClaimService;
import org.lorvomex.claimstore.service.MessageService;
import org.lorvomex.claimstore.service.ProductRegistry;

public class ClaimsGui {
    private final TebexClaimSystemPlugin plugin;
    private final ClaimService claimService;
    private final ProductRegistry productRegistry;
    private final MessageService messageService;

    public ClaimsGui(TebexClaimSystemPlugin plugin,
                     ClaimService claimService,
                     ProductRegistry productRegistry,
                     MessageService messageService) {
        this.plugin = plugin;
        this.claimService = claimService;
        this.productRegistry = productRegistry;
        this.messageService = messageService;
    }

    public void open(Player player) {
        // Nothing opens when there is nothing to claim; the player only gets a message.
        Map<String, Integer> claims = claimService.getPendingClaims(player.getName());
        if (claims.isEmpty()) {
            player.sendMessage(messageService.get("noPendingClaims"));
            return;
        }

        // An invalid configured size is rounded to a legal chest size first, so the border and
        // slot math below can rely on a multiple of 9.
        int size = normalizeSize(plugin.getConfig().getInt("gui.size", 54));
        String title = messageService.color(plugin.getConfig().getString("gui.title", "&8Claim Store"));
        // Defaults to the middle of the bottom row, slot 49 for 54 slots; any value outside 0 to
        // size minus 1 becomes the last slot.
        int claimAllSlot = normalizeSlot(plugin.getConfig().getInt("gui.claimAllSlot", size - 5), size);

        ClaimInventoryHolder holder = new ClaimInventoryHolder(claimAllSlot);
        Inventory inventory = Bukkit.createInventory(holder, size, title);
        // The border goes in first and claim-all is placed after the loop, so a claim-all slot on
        // the border overwrites that pane.
        fillBorder(inventory);

        int slot = 0;
        // Products appear in the map's iteration order, and claims beyond the free slots are not
        // shown. For 54 slots the interior holds 28 products (4 rows of 7), for 27 slots only 7,
        // and sizes 9 and 18 have no interior at all.
        for (Map.Entry<String, Integer> entry : claims.entrySet()) {
            if (slot >= size) {
                break;
            }

            // Skips border slots and the claim-all slot; with 54 slots the first product lands on
            // slot 10, and after slot 16 the next one is 19.
            while (slot < size && (slot == claimAllSlot || isBorderSlot(slot, size))) {
                slot++;
            }
            if (slot >= size) {
                break;
            }
            String productId = entry.getKey();
            int quantity = entry.getValue();
            ProductDefinition product = productRegistry.get(productId);

            // Ids missing from the registry still get a slot and a mapping, shown as a barrier, so
            // clicks on them still resolve to the id.
            if (product == null) {
                inventory.setItem(slot, buildUnknownItem(productId, quantity));
                holder.mapSlot(slot, productId);
                slot++;
                continue;
            }

            inventory.setItem(slot, buildProductItem(product, quantity));
            holder.mapSlot(slot, product.getId());
            slot++;
        }

        inventory.setItem(claimAllSlot, buildClaimAllItem());

        player.openInventory(inventory);
    }

    private void fillBorder(Inventory inventory) {
        ItemStack border = buildBorderItem();
        int size = inventory.getSize();
        for (int slot = 0; slot < size; slot++) {
            if (isBorderSlot(slot, size)) {
                inventory.setItem(slot, border);
            }
        }
    }

    private ItemStack buildBorderItem() {
        // A stained pane with data value 7, named with a single space so hovering shows no visible
        // name.
        ItemStack stack = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(" ");
        stack.setItemMeta(meta);
        return stack;
    }

    /**
     * Assumes 9 columns, with row 0, the last row and columns 0 and 8 as border. For size 27, slot
     * 10 is row 1, column 1 and is not border, while slot 17 is column 8 and is border.
     */
    private boolean isBorderSlot(int slot, int size) {
        int columns = 9;
        int rows = size / columns;
        int row = slot / columns;
        int column = slot % columns;
        return row == 0 || row == rows - 1 || column == 0 || column == columns - 1;
    }

    public boolean isClaimsGui(Inventory inventory) {
        return inventory != null && inventory.getHolder() instanceof ClaimInventoryHolder;
    }

    /**
     * Casts without checking, so an inventory rejected by isClaimsGui throws ClassCastException;
     * slots with no product give null.
     */
    public String getProductForSlot(Inventory inventory, int slot) {
        ClaimInventoryHolder holder = (ClaimInventoryHolder) inventory.getHolder();
        return holder.getProductForSlot(slot);
    }

    public boolean isClaimAllSlot(Inventory inventory, int slot) {
        ClaimInventoryHolder holder = (ClaimInventoryHolder) inventory.getHolder();
        return holder.isClaimAllSlot(slot);
    }

    private ItemStack buildProductItem(ProductDefinition product, int quantity) {
        // The stack size shows the quantity clamped to 1 through 64, so 100 shows as 64; the lore
        // line carries the exact number.
        ItemStack stack = new ItemStack(product.getMaterial(), Math.min(64, Math.max(1, quantity)));
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(messageService.color(product.getDisplayName()));

        List<String> lore = new ArrayList<String>();
        String quantityLine = plugin.getConfig().getString("gui.quantityLore", "&7Quantity: &f{quantity}");
        quantityLine = quantityLine.replace("{quantity}", String.valueOf(quantity));
        lore.add(messageService.color(quantityLine));

        String clickHint = plugin.getConfig().getString("messages.clickHint", "&eLeft-click to claim all");
        lore.add(messageService.color(clickHint));

        // The right-click hint appears only when claiming one item would leave some behind.
        if (quantity > 1) {
            String rightClickHint = plugin.getConfig().getString("messages.clickHintRight", "&eRight-click to claim 1");
            lore.add(messageService.color(rightClickHint));
        }

        meta.setLore(lore);
        stack.setItemMeta(meta);
        return stack;
    }

    private ItemStack buildUnknownItem(String productId, int quantity) {
        ItemStack stack = new ItemStack(Material.BARRIER, 1);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(messageService.color("&cUnknown Product"));
        List<String> lore = new ArrayList<String>();
        lore.add(messageService.color("&7ID: &f" + productId));
        lore.add(messageService.color("&7Quantity: &f" + quantity));
        meta.setLore(lore);
        stack.setItemMeta(meta);
        return stack;
    }

    private ItemStack buildClaimAllItem() {
        String materialName = plugin.getConfig().getString("gui.claimAllMaterial", "EMERALD_BLOCK");
        // matchMaterial returns null for unknown names, and the emerald block is used instead.
        Material material = Material.matchMaterial(materialName);
        if (material == null) {
            material = Material.EMERALD_BLOCK;
        }
        ItemStack stack = new ItemStack(material, 1);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(messageService.color(plugin.getConfig().getString("gui.claimAllName", "&aClaim All")));
        stack.setItemMeta(meta);
        return stack;
    }

    /**
     * Clamps to 9 through 54 and rounds up to the next multiple of 9, so 20 becomes 27 and 60
     * becomes 54.
     */
    private int normalizeSize(int size) {
        if (size < 9) {
            return 9;
        }
        if (size > 54) {
            return 54;
        }
        int mod = size % 9;
        return mod == 0 ? size : size + (9 - mod);
    }

    private int normalizeSlot(int slot, int size) {
        if (slot < 0 || slot >= size) {
            return size - 1;
        }
        return slot;
    }

    /**
     * Marks an inventory as this GUI and carries its slot state; a new holder is made on each
     * open, so mappings are never shared between players or openings.
     */
    private static class ClaimInventoryHolder implements InventoryHolder {
        private final Map<Integer, String> slotProductMap = new HashMap<Integer, String>();
        private final int claimAllSlot;

        private ClaimInventoryHolder(int claimAllSlot) {
            this.claimAllSlot = claimAllSlot;
        }

        @Override
        public Inventory getInventory() {
            return null;
        }

        private void mapSlot(int slot, String productId) {
            slotProductMap.put(slot, productId);
        }

        private String getProductForSlot(int slot) {
            return slotProductMap.get(slot);
        }

        private boolean isClaimAllSlot(int slot) {
            return claimAllSlot == slot;
        }
    }
}
