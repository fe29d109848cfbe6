/*
 * Holds one configured product: its id as written in the config, its display name, its console
 * command templates, its menu material and the inventory slots it needs per unit.
 */
package org.lorvomex.claimstore.model;

import java.util.Collections;
import java.util.List;

import org.bukkit.Material;

public class ProductDefinition {

    private final String id;
    private final String displayName;
    private final List<String> commands;
    private final Material material;
    private final int requiredSlotsPerUnit;

    public ProductDefinition(String id, String displayName, List<String> commands, Material material, int requiredSlotsPerUnit) {
        this.id = id;
        this.displayName = displayName;
        this.commands = commands;
        this.material = material;
        this.requiredSlotsPerUnit = requiredSlotsPerUnit;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns a read-only view over the list given to the constructor. Callers cannot change it,
     * but changes to that original list still show through.
     */
    public List<String> getCommands() {
        return Collections.unmodifiableList(commands);
    }

    public Material getMaterial() {
        return material;
    }

    public int getRequiredSlotsPerUnit() {
        return requiredSlotsPerUnit;
    }
}
