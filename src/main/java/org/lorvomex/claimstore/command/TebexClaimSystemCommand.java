/*
 * Handles the single root command. With no arguments, or an unrecognized first argument, a player
 * gets the claims GUI. The subcommand add lets only the console queue a pending claim, after
 * checking the argument count, a positive integer quantity and a known product id. The subcommand
 * reload reloads the configuration for the console or for holders of the reload permission. Every
 * branch returns true, so the server never prints a usage line on its own; each failure sends its
 * own configured message instead.
 */
package org.lorvomex.claimstore.command;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.lorvomex.claimstore.TebexClaimSystemPlugin;
import org.lorvomex.claimstore.gui.ClaimsGui;
import org.lorvomex.claimstore.service.ClaimService;
import org.lorvomex.claimstore.service.MessageService;
import org.lorvomex.claimstore.service.ProductRegistry;

public class TebexClaimSystemCommand implements CommandExecutor {
    private final TebexClaimSystemPlugin plugin;
    private final ClaimService claimService;
    private final ClaimsGui claimsGui;
    private final ProductRegistry productRegistry;
    private final MessageService messageService;

    public TebexClaimSystemCommand(TebexClaimSystemPlugin plugin,
                                   ClaimService claimService,
                                   ClaimsGui claimsGui,
                                   ProductRegistry productRegistry,
                                   MessageService messageService) {
        this.plugin = plugin;
        this.claimService = claimService;
        this.claimsGui = claimsGui;
        this.productRegistry = productRegistry;
        this.messageService = messageService;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments only a player can get the GUI, since it opens an inventory; any other
        // sender gets the usage text.
        if (args.length == 0) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(messageService.get("usageConsole"));
                return true;
            }
            claimsGui.open((Player) sender);
            return true;
        }

        // Subcommand names match case-insensitively, so ADD and Reload work too.
        if ("add".equalsIgnoreCase(args[0])) {
            // Players and command blocks are refused here whatever permissions they hold.
            if (!(sender instanceof ConsoleCommandSender)) {
                sender.sendMessage(messageService.get("consoleOnlyAdd"));
                return true;
            }
            // Expects exactly add, player, product and quantity; extra or missing words produce
            // the usage text.
            if (args.length != 4) {
                sender.sendMessage(messageService.get("usageConsole"));
                return true;
            }

            // The name is used as typed and is not checked against online players, so claims can
            // be queued for someone who is offline.
            String playerName = args[1];
            String productId = args[2];
            int quantity;
            try {
                // Non-numeric input, or values beyond int range such as 3000000000, throw here and
                // produce the invalid-quantity message.
                quantity = Integer.parseInt(args[3]);
            } catch (NumberFormatException ex) {
                sender.sendMessage(messageService.get("invalidQuantity"));
                return true;
            }

            // Zero and negative numbers parse fine but are rejected the same way.
            if (quantity <= 0) {
                sender.sendMessage(messageService.get("invalidQuantity"));
                return true;
            }

            // The product must be defined in the registry at this moment; the unknown id is echoed
            // back under the placeholder key product.
            if (!productRegistry.hasProduct(productId)) {
                Map<String, String> placeholders = new HashMap<String, String>();
                placeholders.put("product", productId);
                sender.sendMessage(messageService.get("unknownProduct", placeholders));
                return true;
            }

            // Reached only after every check passes, so the service receives a known product id
            // and a positive quantity.
            claimService.addPendingClaim(playerName, productId, quantity);

            Map<String, String> placeholders = new HashMap<String, String>();
            placeholders.put("quantity", String.valueOf(quantity));
            placeholders.put("product", productId);
            placeholders.put("player", playerName);
            sender.sendMessage(messageService.get("claimAdded", placeholders));
            return true;
        }

        if ("reload".equalsIgnoreCase(args[0])) {
            // The console always passes; any other sender needs the tebexclaimsystem.reload
            // permission.
            if (!(sender instanceof ConsoleCommandSender) && !sender.hasPermission("tebexclaimsystem.reload")) {
                sender.sendMessage(messageService.get("noPermissionReload"));
                return true;
            }

            // reloadPluginConfiguration catches its own exceptions, so the sender gets an answer
            // even when the reload fails.
            if (plugin.reloadPluginConfiguration()) {
                sender.sendMessage(messageService.get("reloadSuccess"));
            } else {
                sender.sendMessage(messageService.get("reloadFailed"));
            }
            return true;
        }

        // Any other first argument falls back to the GUI for players and to the usage text for
        // everyone else.
        if (!(sender instanceof Player)) {
            sender.sendMessage(messageService.get("usageConsole"));
            return true;
        }

        claimsGui.open((Player) sender);
        return true;
    }
}
