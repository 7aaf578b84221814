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

    public JavaPlugin() {
    }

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

    @Override
    public final Server getServer() {
        return info.server;
    }

    /** plugins/&lt;name&gt;/ under the server's folder (not created until something saves into it). */
    @Override
    public final File getDataFolder() {
        return info.dataFolder;
    }

    @Override
    public Logger getLogger() {
        return info.logger;
    }

    @Override
    public final boolean isEnabled() {
        return info.isEnabled();
    }

    /** A command of this plugin's plugin.yml, or null. */
    public PluginCommand getCommand(String name) {
        PluginCommand command = getServer().getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    /** A resource of the plugin jar (or class path), or null. */
    public InputStream getResource(String filename) {
        URL url = info.resource(filename);
        if (url == null) {
            return null;
        }
        try {
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies a resource into the data folder; an existing file is kept unless replace is true. */
    public void saveResource(String resourcePath, boolean replace) {
        if (resourcePath == null || resourcePath.isEmpty()) {
            throw new IllegalArgumentException("ResourcePath cannot be null or empty");
        }
        resourcePath = resourcePath.replace('\\', '/');
        InputStream in = getResource(resourcePath);
        if (in == null) {
            throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
        }
        File outFile = new File(getDataFolder(), resourcePath);
        outFile.getParentFile().mkdirs();
        try (in) {
            if (!outFile.exists() || replace) {
                Files.copy(in, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                getLogger().warning("Could not save " + outFile.getName() + " to " + outFile
                        + " because " + outFile.getName() + " already exists.");
            }
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, e);
        }
    }

    @Override
    public String toString() {
        return info.name + " v" + info.version;
    }
}
