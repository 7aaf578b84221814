package oz.auctions;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;
import org.standin.server.StandIn;

/**
 * Boots the stand-in server in a temporary folder and loads the plugin from the test class path,
 * as the server loads it from its jar.
 */
abstract class PluginTestBase {

    @TempDir
    File dir;
    StandIn server;

    @AfterEach
    void stopServer() {
        if (server != null) server.stop();
    }

    File dataFolder() {
        return new File(dir, "plugins/ozAuctions");
    }

    /**
     * Starts with the shipped files plus overrides given as pairs: "file.yml:path", value. The
     * click cooldown is 0 unless overridden, so tests may click at once.
     */
    StandIn start(Object... overrides) throws Exception {
        return startWith(new String[0], overrides);
    }

    /** As start, with these stand-in plugins installed before the plugin loads (hooks are found then). */
    StandIn startWith(String[] plugins, Object... overrides) throws Exception {
        server = StandIn.start(dir);
        server.installVault();
        for (String plugin : plugins) {
            server.installPlugin(plugin);
        }
        override("config.yml:anti-dupe.click-cooldown-ms", 0);
        for (int i = 0; i < overrides.length; i += 2) {
            override((String) overrides[i], overrides[i + 1]);
        }
        server.loadPlugin(getClass().getClassLoader());
        server.settle();
        return server;
    }

    /** Sets one value in a data-folder file ("file.yml:path"), copying the shipped file first. */
    void override(String key, Object value) throws Exception {
        String file = key.substring(0, key.indexOf(':'));
        File target = new File(dataFolder(), file);
        YamlConfiguration yaml;
        if (target.exists()) {
            yaml = YamlConfiguration.loadConfiguration(target);
        } else {
            yaml = YamlConfiguration.loadConfiguration(new InputStreamReader(
                    getClass().getClassLoader().getResourceAsStream(file), StandardCharsets.UTF_8));
        }
        yaml.set(key.substring(file.length() + 1), value);
        target.getParentFile().mkdirs();
        yaml.save(target);
    }

    /** Gives the player the item in the main hand and lists it. */
    void sell(String player, String material, String displayName, String price) {
        server.give(player, material, 1, displayName);
        server.command(player, "/ah sell " + price);
        server.settle();
    }

    /** Alice lists a "Gem" for 100 and Bob buys it through the confirm menu. */
    void sellAndBuyGem() {
        server.join("Alice");
        server.join("Bob");
        sell("Alice", "DIAMOND", "Gem", "100");
        cmd("Bob", "/ah");
        click("Bob", 0);
        click("Bob", 10);
    }

    /** The player's received lines joined, for contains checks. */
    String said(String player) {
        return String.join("\n", server.messages(player));
    }

    /** Runs the command line as the player and waits for what it started. */
    void cmd(String player, String line) {
        server.command(player, line);
        server.settle();
    }

    /** Clicks a slot of the player's open menu and waits. */
    void click(String player, int slot) {
        server.click(player, slot);
        server.settle();
    }

    /** The open menu's title without colours, or null when none is open. */
    String title(String player) {
        return server.openMenu(player) == null ? null : ChatColor.stripColor(server.openMenu(player).getTitle());
    }

    /** A slot of the open menu as StandIn.describe gives it (no colours), "" when empty. */
    String slot(String player, int slot) {
        return server.sync(() -> {
            ItemStack item = server.openMenu(player).getTopInventory().getItem(slot);
            return item == null ? "" : StandIn.describe(item);
        });
    }
}
