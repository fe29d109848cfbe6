/*
 * Checks the two ways a player with pending claims is reminded: a message on joining, and a
 * repeating reminder every 36000 ticks to each online player with pending claims. The tests also
 * make sure a reload leaves just one reminder running and that disabling the plug-in stops it.
 */
package org.lorvomex.claimstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.entity.Player;
import org.junit.Test;

public class JoinAndReminderTest extends PluginTestBase {

    @Test
    public void joinNoticeGoesOnlyToPlayersWithPendingClaims() {
        // The player name is added in capitals but still matches Steve when he joins.
        console("tebexclaimsystem add STEVE vip 1");

        Player steve = server.join("Steve");
        Player alex = server.join("Alex");

        assertEquals("You have store purchases waiting. Use /tebexclaimsystem to claim them.", lastMessage(steve));
        assertTrue(alex.getMessages().isEmpty());
    }

    @Test
    public void reminderEvery36000TicksSurvivesReloadOnceAndStopsOnDisable() {
        Player steve = server.join("Steve");
        Player alex = server.join("Alex");
        console("tebexclaimsystem add Steve vip 1");

        server.getScheduler().tick(35999);
        assertTrue(steve.getMessages().isEmpty());
        // The reminder comes on tick 36000 exactly, not one tick sooner.
        server.getScheduler().tick(1);
        assertEquals("You still have store purchases to claim. Use /tebexclaimsystem.", lastMessage(steve));
        assertTrue(alex.getMessages().isEmpty());

        console("tebexclaimsystem reload");
        server.getScheduler().tick(36000);
        // Only one more reminder arrives after the reload; if the old timer kept running next to a
        // new one there would be three messages.
        assertEquals(2, steve.getMessages().size());

        server.disablePlugins();
        server.getScheduler().tick(36000);
        // Once the plug-in is disabled, no reminder arrives.
        assertEquals(2, steve.getMessages().size());
    }
}
