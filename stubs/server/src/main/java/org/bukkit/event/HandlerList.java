// Stand-in for the Bukkit API's HandlerList class, written for this project's tests and console; not the real server's code.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.standin.server.StandInPluginManager;

/** Listener registrations; the stand-in keeps them in its plugin manager. */
public class HandlerList {
    private HandlerList() {
    }

    /** Removes every listener the plugin registered. */
    public static void unregisterAll(Plugin plugin) {
        ((StandInPluginManager) Bukkit.getPluginManager()).unregisterAll(plugin);
    }
}
