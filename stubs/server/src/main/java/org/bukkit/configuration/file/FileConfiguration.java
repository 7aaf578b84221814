// Stand-in for the Bukkit API's FileConfiguration class, written for this project's tests and console; not the real server's code.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

/** A root configuration that is read from and written to text (UTF-8 files). */
public abstract class FileConfiguration extends MemorySection implements Configuration {
    private Configuration defaults;

    @Override
    public Configuration getDefaults() {
        return defaults;
    }

    @Override
    public void setDefaults(Configuration defaults) {
        this.defaults = defaults;
    }

    @Override
    public void addDefaults(Configuration more) {
        if (defaults == null) {
            defaults = new YamlConfiguration();
        }
        for (String key : more.getKeys(true)) {
            if (!more.isConfigurationSection(key)) {
                defaults.set(key, more.get(key));
            }
        }
    }

    /** The whole configuration as text. */
    public abstract String saveToString();

    /** Replaces the contents with those parsed from the text. */
    public abstract void loadFromString(String contents) throws InvalidConfigurationException;

    /** Writes the configuration to the file, creating its folders. */
    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            Files.createDirectories(parent.toPath());
        }
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    public void load(Reader reader) throws IOException, InvalidConfigurationException {
        StringWriter text = new StringWriter();
        try (reader) {
            reader.transferTo(text);
        }
        loadFromString(text.toString());
    }
}
