/*
 * Queues chat notifications for players who are offline and replays them later, persisting them in
 * offline_messages.yml in the plugin's data folder. Each player's UUID string maps to a list of
 * entries, each holding a message key and its placeholder map. addMessage appends an entry and
 * writes the file at once; sendMessages sends each entry, then deletes that player's list and
 * saves.
 */
package oz.auctions.core.listing;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import oz.auctions.OzAuctionsPlugin;

public class OfflineMessageCache {

    private final OzAuctionsPlugin plugin;
    private final File file;
    private YamlConfiguration config;

    public OfflineMessageCache(OzAuctionsPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "offline_messages.yml");
        load();
    }

    /**
     * Creates an empty file on first run; an IOException there is only printed, and loading goes
     * ahead anyway.
     */
    public void load() {
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the existing list (empty if the player has none), appends one entry and saves the
     * whole file on every call, so a queued message survives a restart right away.
     */
    public void addMessage(UUID playerUuid, String messageKey, Map<String, String> placeholders) {
        List<Map<?, ?>> messages = config.getMapList(playerUuid.toString());
        Map<String, Object> messageMap = new HashMap<>();
        messageMap.put("key", messageKey);
        messageMap.put("placeholders", placeholders);
        messages.add(messageMap);
        config.set(playerUuid.toString(), messages);
        save();
    }

    /**
     * Entries are sent in the order they were added; the key is then set to null, which removes
     * it, and the file is saved so the same messages are not sent again.
     */
    public void sendMessages(Player player) {
        String uuid = player.getUniqueId().toString();
        if (config.contains(uuid)) {
            List<Map<?, ?>> messages = config.getMapList(uuid);
            for (Map<?, ?> msgMap : messages) {
                String key = (String) msgMap.get("key");
                @SuppressWarnings("unchecked")
                Map<String, String> placeholders = (Map<String, String>) msgMap.get("placeholders");
                plugin.getConfigManager().getMessageConfig().sendMessage(player, key, placeholders);
            }
            config.set(uuid, null);
            save();
        }
    }
}
