/*
 * Records each claim as a timestamped line appended to a text file, which is created on the first
 * write. Calls on one logger are synchronized, so lines from claims made at the same time go to
 * the file one after the other. A write that fails is reported through the plug-in's logger and
 * never reaches the caller, so the claim itself still stands.
 */
package org.lorvomex.claimstore.service;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.lorvomex.claimstore.TebexClaimSystemPlugin;

/**
 * Appends one line a claim to the claim log.
 */
public class ClaimLogger {

    /**
     * The log file; it does not need to exist before the first claim.
     */
    private final File file;
    private final TebexClaimSystemPlugin plugin;

    public ClaimLogger(File file, TebexClaimSystemPlugin plugin) {
        this.file = file;
        this.plugin = plugin;
    }

    /**
     * Example: "2026-12-17 18:30:00 Steve claimed 2 x vip". A failed write is only logged.
     */
    public synchronized void logClaim(String player, String productId, int quantity) {
        // A new formatter is built on each call and only ever used inside this synchronized
        // method.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String line = time + " " + player + " claimed " + quantity + " x " + productId;
        try {
            // Each line is written with a line separator after it; CREATE makes the file on the
            // first claim and APPEND keeps every earlier line.
            Files.write(file.toPath(), Collections.singletonList(line), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException ex) {
            // Only the message is logged; the exception is not rethrown, so a claim that was
            // already granted is not undone.
            plugin.getLogger().warning("Failed writing claim log: " + ex.getMessage());
        }
    }
}
