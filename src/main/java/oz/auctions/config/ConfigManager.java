package oz.auctions.config;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import oz.auctions.OzAuctionsPlugin;

/**
 * Owns config.yml, messages.yml and gui.yml in the data folder. A missing file is first copied
 * from the jar, so the defaults appear on first start.
 */
public class ConfigManager {

    private final OzAuctionsPlugin plugin;
    private Settings settings;
    private MessageConfig messageConfig;
    private GuiConfig guiConfig;

    public ConfigManager(OzAuctionsPlugin plugin) {
        this.plugin = plugin;
    }

    public void loadAll() {
        settings = new Settings(load("config.yml"));
        messageConfig = new MessageConfig(load("messages.yml"), settings);
        guiConfig = new GuiConfig(load("gui.yml"));
    }

    /**
     * Re-reads the three files into the existing objects, so holders of them see the new values.
     */
    public void reloadAll() {
        settings.reload(load("config.yml"));
        messageConfig.reload(load("messages.yml"));
        guiConfig.reload(load("gui.yml"));
    }

    private FileConfiguration load(String name) {
        File file = new File(plugin.getDataFolder(), name);
        if (!file.exists()) {
            plugin.saveResource(name, false);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    public Settings getSettings() {
        return settings;
    }

    public MessageConfig getMessageConfig() {
        return messageConfig;
    }

    public GuiConfig getGuiConfig() {
        return guiConfig;
    }
}
