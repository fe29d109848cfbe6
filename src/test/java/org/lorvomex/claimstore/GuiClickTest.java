/*
 * Tests the clicks inside the claim GUI: a left click claims all of one product, a right click
 * claims one unit, and slot 22 claims every configured product. Each claim first checks the free
 * inventory slots, then runs the product's commands, clears or lowers the pending entry and writes
 * one line to claim-log.txt. Clicks the GUI does not act on are still cancelled, and inventories
 * other than the GUI are left alone.
 */
package org.lorvomex.claimstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.Test;

public class GuiClickTest extends PluginTestBase {

    private Player openGui(String name) {
        Player player = server.join(name);
        server.dispatchCommand(player, "tebexclaimsystem");
        return player;
    }

    private List<String> claimLog() throws Exception {
        File log = new File(dataFolder, "claim-log.txt");
        // The log file exists only after the first claim, so a missing file counts as an empty
        // log.
        return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : Collections.<String>emptyList();
    }

    @Test
    public void leftClickClaimsTheWholeProductOnceThereIsRoom() throws Exception {
        console("tebexclaimsystem add Steve starterkit 2");
        console("tebexclaimsystem add Steve vip 2");
        Player steve = openGui("Steve");
        int slot = slotOf(steve.getOpenInventory(), Material.CHEST);

        leaveFreeSlots(steve, 5);
        click(steve, slot, "left");
        // With too little room nothing happens at all: the entry stays pending, no commands run
        // and nothing is logged.
        assertEquals("You need 6 free inventory slots for that.", lastMessage(steve));
        assertEquals(2, pending().getInt("players.steve.starterkit", 0));
        assertTrue(server.getGameCommands().isEmpty());
        assertTrue(claimLog().isEmpty());

        leaveFreeSlots(steve, 6);
        click(steve, slot, "left");
        // The product's commands run once per unit, so the three lines appear twice, with the
        // player's name filled in.
        assertEquals(Arrays.asList("give Steve iron_sword 1", "give Steve bread 16", "give Steve iron_chestplate 1",
                "give Steve iron_sword 1", "give Steve bread 16", "give Steve iron_chestplate 1"), server.getGameCommands());
        assertEquals(0, pending().getInt("players.steve.starterkit", 0));
        assertEquals(2, pending().getInt("players.steve.vip", 0));
        // One log line covers the whole claim, not one line per unit.
        assertEquals(1, claimLog().size());
        assertTrue(claimLog().get(0).endsWith(" Steve claimed 2 x starterkit"));
        assertEquals("You claimed 2 x Starter Kit.", lastMessage(steve));

        // The GUI closes right after the claim and opens again one tick later.
        assertNull(steve.getOpenInventory());
        server.getScheduler().tick(1);
        Inventory reopened = steve.getOpenInventory();
        assertNotNull(reopened);
        // With starterkit gone, vip moves up to the first product slot.
        assertEquals(Material.GOLD_INGOT, reopened.getItem(10).getType());

        server.getGameCommands().clear();
        click(steve, 10, "left");
        // The remaining two units of vip run their command twice.
        assertEquals(Arrays.asList("say Steve claimed 1 VIP", "say Steve claimed 1 VIP"), server.getGameCommands());
    }

    @Test
    public void rightClickClaimsOneUnit() {
        console("tebexclaimsystem add Steve vip 3");
        Player steve = openGui("Steve");

        click(steve, slotOf(steve.getOpenInventory(), Material.GOLD_INGOT), "right");

        assertEquals(Arrays.asList("say Steve claimed 1 VIP"), server.getGameCommands());
        // A right click takes one unit, so 3 leaves 2.
        assertEquals(2, pending().getInt("players.steve.vip", 0));
        assertEquals("You claimed 1 x VIP Rank.", lastMessage(steve));
    }

    @Test
    public void claimAllNeedsRoomForEveryConfiguredProductAndKeepsUnknownOnes() throws Exception {
        console("tebexclaimsystem add Steve diamonds 2");
        console("tebexclaimsystem add Steve vip 1");
        console("tebexclaimsystem add Steve starterkit 1");
        editConfig("products.starterkit", null);
        Player steve = openGui("Steve");

        leaveFreeSlots(steve, 1);
        click(steve, 22, "left");
        // The slots needed are counted only for products still in the config; starterkit is not
        // counted.
        assertEquals("You need 2 free inventory slots to claim everything.", lastMessage(steve));
        assertEquals(2, pending().getInt("players.steve.diamonds", 0));
        assertTrue(server.getGameCommands().isEmpty());

        leaveFreeSlots(steve, 2);
        click(steve, 22, "left");
        // The reply counts products, not units.
        assertEquals("You claimed 2 products.", lastMessage(steve));
        assertEquals(3, server.getGameCommands().size());
        // An unknown product stays pending after claim-all.
        assertEquals(Collections.singleton("starterkit"), pending().getConfigurationSection("players.steve").getKeys(false));
        assertEquals(2, claimLog().size());
    }

    @Test
    public void clicksAreCancelledInTheGuiAndOnlyProductsOrClaimAllAct() {
        console("tebexclaimsystem add Steve vip 2");
        Player steve = openGui("Steve");
        int vipSlot = slotOf(steve.getOpenInventory(), Material.GOLD_INGOT);

        // Slot 30 lies in the player's own inventory, below the 27 GUI slots, and the click is
        // still cancelled.
        assertTrue(click(steve, 30, "left").isCancelled());
        assertTrue(click(steve, 0, "left").isCancelled());
        // A middle click on a product is cancelled but claims nothing.
        assertTrue(click(steve, vipSlot, "middle").isCancelled());
        assertTrue(server.getGameCommands().isEmpty());
        assertEquals(2, pending().getInt("players.steve.vip", 0));

        steve.openInventory(server.createInventory(null, 27, "Chest"));
        // A different 27-slot inventory is not treated as the GUI: the click is left alone and
        // nothing runs.
        assertFalse(click(steve, vipSlot, "left").isCancelled());
        assertTrue(server.getGameCommands().isEmpty());
    }
}
