/*
 * Loads product definitions from the products section of the plugin config and serves them by id,
 * ignoring case. Every access to the map is synchronized. A reload therefore swaps the whole set
 * while lookups wait, and getProducts hands out a snapshot copy instead of the live map.
 */
package org.lorvomex.claimstore.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.lorvomex.claimstore.TebexClaimSystemPlugin;
import org.lorvomex.claimstore.model.ProductDefinition;

public class ProductRegistry {

    private final Map<String, ProductDefinition> products = new HashMap<String, ProductDefinition>();

    public ProductRegistry(TebexClaimSystemPlugin plugin) {
        reload(plugin);
    }

    public void reload(TebexClaimSystemPlugin plugin) {
        synchronized (products) {
            products.clear();
            products.putAll(loadProducts(plugin));
        }
    }

    public ProductDefinition get(String productId) {
        synchronized (products) {
            return products.get(normalize(productId));
        }
    }

    public boolean hasProduct(String productId) {
        return get(productId) != null;
    }

    public Map<String, ProductDefinition> getProducts() {
        synchronized (products) {
            return Collections.unmodifiableMap(new HashMap<String, ProductDefinition>(products));
        }
    }

    /**
     * A missing products section gives an empty registry. For each entry, the display name
     * defaults to the id and the material falls back to chest when it is absent or not recognised.
     * Slots per unit default to 1, and negative values are raised to 0.
     */
    private Map<String, ProductDefinition> loadProducts(TebexClaimSystemPlugin plugin) {
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("products");
        Map<String, ProductDefinition> loaded = new HashMap<String, ProductDefinition>();
        if (section == null) {
            return loaded;
        }

        for (String id : section.getKeys(false)) {
            String path = "products." + id;
            String displayName = plugin.getConfig().getString(path + ".displayName", id);
            List<String> commands = plugin.getConfig().getStringList(path + ".commands");
            if (commands == null) {
                commands = new ArrayList<String>();
            }
            String materialName = plugin.getConfig().getString(path + ".itemMaterial", "CHEST");
            Material material = Material.matchMaterial(materialName);
            if (material == null) {
                material = Material.CHEST;
            }
            int requiredSlotsPerUnit = Math.max(0, plugin.getConfig().getInt(path + ".requiredSlotsPerUnit", 1));
            // The map key is lowercased while the definition keeps the id as written, so a lookup
            // in any case finds it.
            loaded.put(normalize(id), new ProductDefinition(id, displayName, commands, material, requiredSlotsPerUnit));
        }
        return loaded;
    }

    /**
     * Null ids are tolerated rather than throwing.
     */
    private String normalize(String productId) {
        return productId == null ? "" : productId.toLowerCase();
    }
}
