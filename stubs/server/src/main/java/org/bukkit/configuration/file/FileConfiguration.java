// Stand-in for the Bukkit API's FileConfiguration class, written for this project's tests and console; not the real server's code.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.MemorySection;

/** A root configuration that is read from and written to text (UTF-8 files). */
public abstract class FileConfiguration extends MemorySection {

    /** The whole configuration as text. */
    public abstract String saveToString();

    /** Writes the configuration to the file, creating its folders. */
    public void save(File file) throws IOException {
        Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }
}
