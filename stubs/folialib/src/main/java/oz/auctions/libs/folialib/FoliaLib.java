/*
 * Replacement for FoliaLib, which no registry serves. Own code, written from what this plugin's
 * SchedulerAdapter calls: one implementation that schedules on the Bukkit scheduler.
 */
package oz.auctions.libs.folialib;

import org.bukkit.plugin.java.JavaPlugin;

import oz.auctions.libs.folialib.impl.LegacyPaperImplementation;
import oz.auctions.libs.folialib.impl.LegacySpigotImplementation;
import oz.auctions.libs.folialib.impl.ServerImplementation;

/**
 * Picks the scheduler implementation for the running server: Paper gets LegacyPaperImplementation,
 * every other Bukkit server LegacySpigotImplementation.
 */
public class FoliaLib {

    private final JavaPlugin plugin;
    private final ServerImplementation implementation;

    public FoliaLib(JavaPlugin plugin) {
        this.plugin = plugin;
        this.implementation = isPaper() ? new LegacyPaperImplementation(this) : new LegacySpigotImplementation(this);
    }

    private static boolean isPaper() {
        try {
            Class.forName("com.destroystokyo.paper.PaperConfig");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public ServerImplementation getImpl() {
        return implementation;
    }
}
