// Stand-in for the Bukkit API's JavaPlugin class, written for this project's tests and console; not the real server's code.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.standin.server.PluginInfo;

/**
 * Base class of a plugin's main class. Only the server's plugin loader creates one: the no-argument
 * constructor takes the name, data folder and resources the loader prepared from plugin.yml.
 */
public abstract class JavaPlugin implements Plugin {
    private final PluginInfo info = PluginInfo.claim();

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public final String getName() {
        return info.name;
    }

    public final Server getServer() {
        return info.server;
    }

    /** plugins/&lt;name&gt;/ under the server's folder (not created until something saves into it). */
    public final File getDataFolder() {
        return info.dataFolder;
    }

    public Logger getLogger() {
        return info.logger;
    }

    @Override
    public final boolean isEnabled() {
        return info.isEnabled();
    }

    /** A command of plugin.yml, or null. */
    public PluginCommand getCommand(String name) {
        return getServer().getPluginCommand(name);
    }

    /** Copies a resource of the plugin jar (or class path) into the data folder; an existing file is kept unless replace is true. */
    public void saveResource(String resourcePath, boolean replace) {
        URL url = info.resource(resourcePath);
        if (url == null) {
            throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
        }
        File outFile = new File(getDataFolder(), resourcePath);
        outFile.getParentFile().mkdirs();
        try {
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            try (InputStream in = connection.getInputStream()) {
                if (!outFile.exists() || replace) {
                    Files.copy(in, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, e);
        }
    }
}
