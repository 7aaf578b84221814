// Stand-in for the Bukkit API's Plugin interface, written for this project's tests and console; not the real server's code.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

/** A plugin loaded by the server. */
public interface Plugin {
    String getName();

    Server getServer();

    File getDataFolder();

    Logger getLogger();

    boolean isEnabled();

    void onEnable();

    void onDisable();
}
