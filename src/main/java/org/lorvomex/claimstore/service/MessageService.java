package org.lorvomex.claimstore.service;

import java.util.Collections;
import java.util.Map;

import org.bukkit.ChatColor;
import org.lorvomex.claimstore.TebexClaimSystemPlugin;

/**
 * Reads messages.<key> from the plugin's current config on every call, so a reload takes effect
 * at once.
 */
public class MessageService {

    private final TebexClaimSystemPlugin plugin;

    public MessageService(TebexClaimSystemPlugin plugin) {
        this.plugin = plugin;
    }

    public String get(String key) {
        return get(key, Collections.<String, String>emptyMap());
    }

    /**
     * Each {name} is replaced by its value after the colour codes are turned, so values stay as
     * given. A key missing from the config gives the key itself.
     */
    public String get(String key, Map<String, String> placeholders) {
        String message = color(plugin.getConfig().getString("messages." + key, key));
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            message = message.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        return message;
    }

    /**
     * Turns '&' colour codes into the server's.
     */
    public String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
