/*
 * Drives the plug-in's command end to end: the console adds pending claims, bad arguments and
 * player senders are refused, reload reads a changed config.yml, and a player with pending claims
 * gets a 27-slot GUI. Each test checks what the command replies and what ends up in
 * pending-claims.yml on disk.
 */
package org.lorvomex.claimstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class ClaimCommandTest extends PluginTestBase {

    @Test
    public void consoleAddStoresPendingClaimsThatSumUp() {
        server.dispatchCommand(server.getConsoleSender(), "tebexclaimsystem add Steve vip 2");

        // The reply keeps its colour code here, unlike the replies that console() strips.
        assertEquals("\u00A7aAdded 2 x vip for Steve.", server.getConsoleSender().getMessages().get(0));
        // Pending claims are stored under the player name in lower case.
        assertEquals(2, pending().getInt("players.steve.vip", 0));

        // Different case in both player and product still reaches the same entry, so 2 + 3 gives
        // 5.
        console("tebexclaimsystem add steve VIP 3");
        assertEquals(5, pending().getInt("players.steve.vip", 0));
    }

    @Test
    public void addRefusesPlayersAndBadArguments() {
        Player steve = server.join("Steve");
        // A player is refused even when adding to their own name.
        server.dispatchCommand(steve, "tebexclaimsystem add Steve vip 2");
        assertEquals("Only the console can add claims.", lastMessage(steve));

        String usage = "Usage: tebexclaimsystem add <player> <product> <quantity> | reload";
        assertEquals(usage, console("tebexclaimsystem add Steve vip"));
        // Zero and text that is not a number get the same reply.
        assertEquals("The quantity must be a whole number above 0.", console("tebexclaimsystem add Steve vip 0"));
        assertEquals("The quantity must be a whole number above 0.", console("tebexclaimsystem add Steve vip x"));
        assertEquals("Unknown product: gems", console("tebexclaimsystem add Steve gems 1"));
        // None of the refused adds may leave a players section behind.
        assertNull(pending().getConfigurationSection("players"));
    }

    @Test
    public void reloadReadsNewProductsAndNeedsOpForPlayers() throws Exception {
        Map<String, Object> gems = new LinkedHashMap<String, Object>();
        gems.put("commands", Arrays.asList("give {player} emerald {quantity}"));
        editConfig("products.gems", gems);

        // The first console message is the reply from the reload that editConfig ran.
        assertEquals("Config reloaded.", plain(server.getConsoleSender().getMessages().get(0)));
        // The new product can be used at once, without a restart.
        assertEquals("Added 1 x gems for Alex.", console("tebexclaimsystem add Alex gems 1"));

        Player steve = server.join("Steve");
        server.dispatchCommand(steve, "tebexclaimsystem reload");
        // After setOp(true) the same command succeeds, so this check follows the sender's op
        // status.
        assertEquals("You may not reload the config.", lastMessage(steve));
        steve.setOp(true);
        server.dispatchCommand(steve, "tebexclaimsystem reload");
        assertEquals("Config reloaded.", lastMessage(steve));
    }

    @Test
    public void guiShowsPendingClaimsInsideTheBorder() throws Exception {
        console("tebexclaimsystem add Steve vip 2");
        console("tebexclaimsystem add Steve diamonds 1");
        console("tebexclaimsystem add Steve starterkit 1");
        // starterkit stays pending but is no longer in the config.
        editConfig("products.starterkit", null);
        Player steve = server.join("Steve");

        server.dispatchCommand(steve, "tebexclaimsystem");

        Inventory gui = steve.getOpenInventory();
        assertEquals(27, gui.getSize());
        assertEquals("\u00A78Claim Store", gui.getTitle());
        ItemStack vip = gui.getItem(slotOf(gui, Material.GOLD_INGOT));
        // The stack size shows the pending quantity.
        assertEquals(2, vip.getAmount());
        assertEquals("\u00A76VIP Rank", vip.getItemMeta().getDisplayName());
        // Only a quantity above 1 adds the right-click line; compare diamonds with quantity 1
        // below.
        assertEquals(Arrays.asList("Quantity: 2", "Left-click to claim all", "Right-click to claim 1"), lore(vip));
        assertEquals(Arrays.asList("Quantity: 1", "Left-click to claim all"), lore(gui.getItem(slotOf(gui, Material.DIAMOND))));
        // A product that is not in the config is shown as a barrier with its ID and no click
        // lines.
        assertEquals(Arrays.asList("ID: starterkit", "Quantity: 1"), lore(gui.getItem(slotOf(gui, Material.BARRIER))));
        for (Material material : Arrays.asList(Material.GOLD_INGOT, Material.DIAMOND, Material.BARRIER)) {
            int slot = slotOf(gui, material);
            // Products go in the middle row, slots 10 to 16, inside the border.
            assertTrue(slot >= 10 && slot <= 16);
        }
        assertEquals(Material.EMERALD_BLOCK, gui.getItem(22).getType());
        assertEquals(Material.STAINED_GLASS_PANE, gui.getItem(0).getType());
        // The border panes use durability 7.
        assertEquals(7, gui.getItem(0).getDurability());

        steve.closeInventory();
        // The list subcommand opens the same GUI as the bare command.
        server.dispatchCommand(steve, "tebexclaimsystem list");
        assertEquals(gui.getTitle(), steve.getOpenInventory().getTitle());
    }

    @Test
    public void guiIsRefusedWithNothingPendingAndToTheConsole() {
        Player alex = server.join("Alex");
        server.dispatchCommand(alex, "tebexclaimsystem");
        assertEquals("You have nothing to claim.", lastMessage(alex));
        // No inventory is opened when nothing is pending.
        assertNull(alex.getOpenInventory());

        // The console cannot hold a GUI, so the bare command gives it the usage line.
        assertEquals("Usage: tebexclaimsystem add <player> <product> <quantity> | reload", console("tebexclaimsystem"));
    }
}
