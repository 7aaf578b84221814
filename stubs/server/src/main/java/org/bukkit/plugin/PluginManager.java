// Stand-in for the Bukkit API's PluginManager interface, written for this project's tests and console; not the real server's code.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

/** The loaded plugins and their listeners. */
public interface PluginManager {
    /** The plugin of that name, enabled or not, or null. */
    Plugin getPlugin(String name);

    boolean isPluginEnabled(String name);

    /** Registers every {@code @EventHandler} method of the listener. */
    void registerEvents(Listener listener, Plugin plugin);
}
