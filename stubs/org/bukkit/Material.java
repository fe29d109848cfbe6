// Stand-in for the Bukkit server API (no game server is rebuilt): the materials the plug-in and its config name.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR,
    BARRIER,
    CHEST,
    DIAMOND,
    EMERALD_BLOCK,
    GOLD_INGOT,
    STAINED_GLASS_PANE;

    /**
     * Ignores case; an unknown name gives null.
     */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.trim().toUpperCase(Locale.ROOT).replace(' ', '_'));
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }
}
