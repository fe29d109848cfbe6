/*
 * Keeps pending claims in a YAML file under players.<player>.<product> as a count, with player and
 * product names lowercased. All public methods are synchronized on the repository. Each change is
 * saved to the file at once. A failed save is only logged, so memory and disk can differ until the
 * next successful save. The data folder and the file are created on construction if they are
 * missing.
 */
package org.lorvomex.claimstore.storage;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.lorvomex.claimstore.TebexClaimSystemPlugin;

public class PendingClaimsRepository {

    private final File file;
    private final TebexClaimSystemPlugin plugin;
    private final YamlConfiguration config;

    public PendingClaimsRepository(File file, TebexClaimSystemPlugin plugin) {
        this.file = file;
        this.plugin = plugin;
        ensureFile();
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    public synchronized void addClaim(String player, String product, int quantity) {
        String playerKey = normalize(player);
        String productKey = normalize(product);
        // Adds to any existing count. Example: 2 pending plus 3 gives 5.
        int current = config.getInt(path(playerKey, productKey), 0);
        config.set(path(playerKey, productKey), current + quantity);
        save();
    }

    /**
     * Returns a new map holding only positive counts, or an empty map when the player has no
     * section.
     */
    public synchronized Map<String, Integer> getClaims(String player) {
        String playerKey = normalize(player);
        ConfigurationSection section = config.getConfigurationSection("players." + playerKey);
        if (section == null) {
            return Collections.emptyMap();
        }
        Map<String, Integer> claims = new HashMap<String, Integer>();
        for (String product : section.getKeys(false)) {
            int quantity = section.getInt(product, 0);
            if (quantity > 0) {
                claims.put(product, quantity);
            }
        }
        return claims;
    }

    public synchronized void removeClaim(String player, String product) {
        String playerKey = normalize(player);
        String productKey = normalize(product);
        config.set(path(playerKey, productKey), null);

        ConfigurationSection section = config.getConfigurationSection("players." + playerKey);
        // Removes the player's section once their last product is gone, so empty players do not
        // stay in the file.
        if (section != null && section.getKeys(false).isEmpty()) {
            config.set("players." + playerKey, null);
        }
        save();
    }

    public synchronized void decrementClaim(String player, String product, int quantityToRemove) {
        if (quantityToRemove <= 0) {
            return;
        }
        String playerKey = normalize(player);
        String productKey = normalize(product);
        String claimPath = path(playerKey, productKey);
        int current = config.getInt(claimPath, 0);
        int updated = current - quantityToRemove;
        // Example: 5 minus 2 stores 3, while 2 minus 3 removes the entry instead of storing a
        // negative count.
        if (updated <= 0) {
            // The raw names are passed here and removeClaim lowercases them again. The lock is
            // reentrant, so this nested synchronized call proceeds.
            removeClaim(player, product);
            return;
        }
        config.set(claimPath, updated);
        save();
    }

    /**
     * Built on getClaims, so entries with zero or negative counts do not count as pending.
     */
    public synchronized boolean hasAnyClaims(String player) {
        return !getClaims(player).isEmpty();
    }

    private void save() {
        try {
            config.save(file);
        } catch (IOException ex) {
            plugin.getLogger().warning("Failed saving pending claims: " + ex.getMessage());
        }
    }

    private String path(String player, String product) {
        return "players." + player + "." + product;
    }

    private String normalize(String value) {
        return value == null ? "" : value.toLowerCase();
    }

    private void ensureFile() {
        // If the data folder cannot be created, the file is not created either.
        if (!plugin.getDataFolder().exists() && !plugin.getDataFolder().mkdirs()) {
            plugin.getLogger().warning("Could not create plugin data folder.");
            return;
        }
        if (file.exists()) {
            return;
        }
        try {
            if (!file.createNewFile()) {
                plugin.getLogger().warning("Could not create pending claims file.");
            }
        } catch (IOException ex) {
            plugin.getLogger().warning("Failed creating pending claims file: " + ex.getMessage());
        }
    }
}
