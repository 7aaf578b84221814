package org.bukkit;

/** Stand-in for the Bukkit API (placeholder, filled by the server stand-in). */
public final class Bukkit {
    private Bukkit() {
    }
}
