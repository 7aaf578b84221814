// Stand-in server part: what the plugin loader knows of one plugin; written for this project's tests and console.
package org.standin.server;

import java.io.File;
import java.net.URL;
import java.util.function.Function;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

/** Name, data folder, resources and enabled state of one plugin. */
public final class PluginInfo {
    /** Handed from the loader to the JavaPlugin constructor on the loading thread. */
    static final ThreadLocal<PluginInfo> PENDING = new ThreadLocal<>();

    public final Server server;
    public final String name;
    public final File dataFolder;
    public final Logger logger;
    private final Function<String, URL> resources;
    volatile boolean enabled;
    Plugin plugin;

    PluginInfo(Server server, String name, File dataFolder, Function<String, URL> resources) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(name);
        this.resources = resources;
    }

    /** The info the loader prepared for the plugin being constructed. */
    public static PluginInfo claim() {
        return PENDING.get();
    }

    public URL resource(String path) {
        return resources.apply(path);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
