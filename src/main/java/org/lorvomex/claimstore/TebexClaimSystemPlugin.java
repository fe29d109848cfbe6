/*
 * Sets up the claim store when the server starts. It writes the default config and builds the
 * message service, the product registry, the pending-claims repository and the log file under the
 * data folder. It then builds the claim service and the GUI, and hands them to the command
 * executor and the two event listeners. A repeating timer reminds online players who still have
 * pending claims. The timer is held in one field so that enabling, reloading and disabling can
 * cancel and replace it without two running at once.
 */
package org.lorvomex.claimstore;

import java.io.File;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.lorvomex.claimstore.command.TebexClaimSystemCommand;
import org.lorvomex.claimstore.gui.ClaimsGui;
import org.lorvomex.claimstore.listener.ClaimGuiListener;
import org.lorvomex.claimstore.listener.PlayerJoinListener;
import org.lorvomex.claimstore.service.ClaimLogger;
import org.lorvomex.claimstore.service.ClaimService;
import org.lorvomex.claimstore.service.MessageService;
import org.lorvomex.claimstore.service.ProductRegistry;
import org.lorvomex.claimstore.storage.PendingClaimsRepository;

public class TebexClaimSystemPlugin extends JavaPlugin {
    /**
     * Used both as the delay before the first reminder and as the repeat period; 36000 ticks is 30
     * minutes at the nominal 20 ticks per second.
     */
    private static final long CLAIM_REMINDER_INTERVAL_TICKS = 36000L;

    private ClaimService claimService;
    private MessageService messageService;
    private ProductRegistry productRegistry;
    /**
     * Holds the current reminder timer, or null when none is scheduled; only
     * scheduleClaimReminders sets it and only cancelClaimReminderTask clears it.
     */
    private BukkitTask claimReminderTask;

    @Override
    public void onEnable() {
        // Copies the bundled config.yml into the data folder only when no file is there yet, so an
        // edited config is left untouched.
        saveDefaultConfig();

        messageService = new MessageService(this);
        productRegistry = new ProductRegistry(this);

        PendingClaimsRepository repository = new PendingClaimsRepository(new File(getDataFolder(), "pending-claims.yml"), this);
        ClaimLogger claimLogger = new ClaimLogger(new File(getDataFolder(), "claim-log.txt"), this);
        claimService = new ClaimService(this, repository, productRegistry, messageService, claimLogger);
        ClaimsGui claimsGui = new ClaimsGui(this, claimService, productRegistry, messageService);

        TebexClaimSystemCommand command = new TebexClaimSystemCommand(this, claimService, claimsGui, productRegistry, messageService);
        PluginCommand rootCommand = getCommand("tebexclaimsystem");
        // A missing command entry is logged rather than thrown, so the listeners and the reminder
        // timer are still registered.
        if (rootCommand != null) {
            rootCommand.setExecutor(command);
        } else {
            getLogger().severe("Command tebexclaimsystem not found in plugin.yml");
        }

        getServer().getPluginManager().registerEvents(new PlayerJoinListener(claimService, messageService), this);
        getServer().getPluginManager().registerEvents(new ClaimGuiListener(this, claimsGui, claimService), this);
        scheduleClaimReminders();
    }

    @Override
    public void onDisable() {
        cancelClaimReminderTask();
    }

    /**
     * Returns false instead of throwing when any step fails; steps that ran before the failing one
     * stay applied.
     */
    public boolean reloadPluginConfiguration() {
        try {
            reloadConfig();
            productRegistry.reload(this);
            scheduleClaimReminders();
            return true;
        } catch (Exception ex) {
            getLogger().severe("Failed to reload config: " + ex.getMessage());
            return false;
        }
    }

    private void scheduleClaimReminders() {
        // Cancelling first keeps repeated reloads from stacking several timers that would each
        // send the reminder.
        cancelClaimReminderTask();
        claimReminderTask = getServer().getScheduler().runTaskTimer(this, new Runnable() {
            @Override
            public void run() {
                // runTaskTimer runs this on the main server thread once per interval; players with
                // no pending claims get no message.
                for (Player player : getServer().getOnlinePlayers()) {
                    if (claimService.hasPendingClaims(player.getName())) {
                        player.sendMessage(messageService.get("notifyPendingReminder"));
                    }
                }
            }
        }, CLAIM_REMINDER_INTERVAL_TICKS, CLAIM_REMINDER_INTERVAL_TICKS);
    }

    private void cancelClaimReminderTask() {
        if (claimReminderTask != null) {
            claimReminderTask.cancel();
            claimReminderTask = null;
        }
    }
}
