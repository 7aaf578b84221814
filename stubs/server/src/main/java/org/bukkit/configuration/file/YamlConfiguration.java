// Stand-in for the Bukkit API's YamlConfiguration class, written for this project's tests and console; not the real server's code.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

/** A configuration in YAML (SnakeYAML, safe loading; block style when written). */
public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        Map<String, Object> values = toMap();
        return values.isEmpty() ? "" : new Yaml(options).dump(values);
    }

    private void loadFromString(String contents) {
        Object parsed = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
        if (parsed != null && !(parsed instanceof Map)) {
            throw new YAMLException("Top level is not a map");
        }
        fromMap(parsed == null ? Map.of() : (Map<?, ?>) parsed);
    }

    /** The file's configuration; empty when it is missing, or (with the error printed) unreadable. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) {
                config.loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
            }
        } catch (IOException | YAMLException e) {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }

    /** The reader's configuration; empty (with the error printed) when it cannot be read. */
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        StringWriter text = new StringWriter();
        try (reader) {
            reader.transferTo(text);
            config.loadFromString(text.toString());
        } catch (IOException | YAMLException e) {
            System.err.println("Cannot load configuration: " + e);
        }
        return config;
    }
}
