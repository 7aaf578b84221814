/*
 * Typed accessors over the main plugin configuration, covering database connection, listing limits
 * and durations, taxes, Redis, text and anti-dupe settings. Each value is read fresh from the
 * current FileConfiguration, with a built-in default. reload swaps the configuration, and the next
 * call to any getter sees the new values. Durations stored in seconds are converted to
 * milliseconds here, so callers receive milliseconds for those values.
 */
package oz.auctions.config;

import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import oz.auctions.database.DatabaseType;

public class Settings {

    private FileConfiguration config;
    private final Logger logger = Logger.getLogger("ozAuctions");

    public Settings(FileConfiguration config) {
        this.config = config;
    }

    public void reload(FileConfiguration config) {
        this.config = config;
    }

    public DatabaseType getDatabaseType() {
        // Upper-cased with Locale.ROOT so "mariadb" matches MARIADB regardless of the server
        // locale. An unknown name logs a warning and falls back to SQLITE, and this happens again
        // on every call because nothing is cached.
        String type = config.getString("database.type", "sqlite").toUpperCase(Locale.ROOT);
        try {
            return DatabaseType.valueOf(type);
        } catch (IllegalArgumentException e) {
            logger.warning("Invalid database type '" + type + "'. Defaulting to SQLITE.");
            return DatabaseType.SQLITE;
        }
    }

    public String getDbHost() {
        // Each connection getter re-resolves the type and reads the mariadb section only for
        // MARIADB; every other type, including SQLITE, reads the mysql section.
        return getDatabaseType() == DatabaseType.MARIADB ? config.getString("database.mariadb.host", "localhost") : config.getString("database.mysql.host", "localhost");
    }
    public int getDbPort() {
        return getDatabaseType() == DatabaseType.MARIADB ? config.getInt("database.mariadb.port", 3306) : config.getInt("database.mysql.port", 3306);
    }
    public String getDbName() {
        return getDatabaseType() == DatabaseType.MARIADB ? config.getString("database.mariadb.database", "ozauctions") : config.getString("database.mysql.database", "ozauctions");
    }
    public String getDbUsername() {
        return getDatabaseType() == DatabaseType.MARIADB ? config.getString("database.mariadb.username", "root") : config.getString("database.mysql.username", "root");
    }
    public String getDbPassword() {
        return getDatabaseType() == DatabaseType.MARIADB ? config.getString("database.mariadb.password", "") : config.getString("database.mysql.password", "");
    }
    public int getDbPoolSize() {
        return getDatabaseType() == DatabaseType.MARIADB ? config.getInt("database.mariadb.pool-size", 10) : config.getInt("database.mysql.pool-size", 10);
    }

    public long getDefaultListingDuration() {
        // Configured in seconds and returned in milliseconds: the default 172800 becomes
        // 172,800,000 ms.
        return config.getLong("listings.default-duration", 172800L) * 1000L;
    }

    public long getMaxListingDuration() {
        // Same seconds-to-milliseconds conversion: the default 604800 becomes 604,800,000 ms.
        return config.getLong("listings.max-duration", 604800L) * 1000L;
    }

    public double getMinPrice() {
        return config.getDouble("listings.min-price", 1.0D);
    }

    public double getMaxPrice() {
        return config.getDouble("listings.max-price", 1_000_000_000D);
    }

    public int getDefaultListingLimit() {
        return config.getInt("listings.default-limit", 10);
    }

    /**
     * Scans ozauctions.slot.20 down to ozauctions.slot.1 and returns the first one granted, which
     * is the highest. For example, a player with slot.5 and slot.12 gets 12. Nodes above 20 are
     * never checked, and if none is granted the configured default applies.
     */
    public int getListingLimit(Player player) {
        for (int i = 20; i >= 1; --i) {
            if (player.hasPermission("ozauctions.slot." + i)) return i;
        }
        return getDefaultListingLimit();
    }

    public double getSellerTax() {
        return config.getDouble("tax.seller-tax", 0.05D);
    }

    public double getBuyerTax() {
        return config.getDouble("tax.buyer-tax", 0.0D);
    }

    public long getListingCooldown() {
        // Seconds to milliseconds, so the default of 5 yields 5000 ms.
        return config.getLong("listings.cooldown", 5L) * 1000L;
    }

    public long getExpireCheckInterval() {
        // Returned as configured, without the millisecond conversion that the other listing
        // durations get.
        return config.getLong("listings.expire-check-interval", 60L);
    }

    public String getDefaultEconomy() {
        return config.getString("economy.provider", "vault");
    }

    public boolean isRedisEnabled() {
        return config.getBoolean("redis.enabled", false);
    }

    public String getRedisHost() {
        return config.getString("redis.host", "localhost");
    }

    public int getRedisPort() {
        return config.getInt("redis.port", 6379);
    }

    public String getRedisPassword() {
        return config.getString("redis.password", "");
    }

    public String getPrefix() {
        return config.getString("general.prefix", "<dark_gray>[<gradient:#FF066B:#39FFB7>ozAuctions</gradient><dark_gray>] ");
    }

    public String getDateFormat() {
        return config.getString("general.date-format", "yyyy-MM-dd HH:mm:ss");
    }

    public long getClickCooldownMs() {
        // Already in milliseconds in the configuration, so no scaling is applied.
        return config.getLong("anti-dupe.click-cooldown-ms", 200L);
    }

    public int getPageSize() {
        return config.getInt("performance.page-size", 45);
    }

    public List<String> getBlacklistedMaterials() {
        return config.getStringList("restrictions.blacklisted-materials");
    }

    public List<String> getBlacklistedNames() {
        return config.getStringList("restrictions.blacklisted-names");
    }

    public List<String> getBlacklistedLorePatterns() {
        return config.getStringList("restrictions.blacklisted-lore-patterns");
    }

    public boolean isWhitelistMode() {
        return config.getBoolean("restrictions.whitelist-mode", false);
    }
}
