// Stand-in for the Bukkit API's Plugin interface, written for this project's tests and console; not the real server's code.
package org.bukkit.plugin;

/** A plugin loaded by the server. */
public interface Plugin {
    String getName();

    boolean isEnabled();

    void onEnable();

    void onDisable();
}
