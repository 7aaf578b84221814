// Stand-in server part: a named plugin installed by the stand-in itself (Vault, CoinsEngine, ...); written for this project's tests and console.
package org.standin.server;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

/** A plugin that is only a name: other plugins see it as present and enabled. */
public final class StandInPlugin implements Plugin {
    private final PluginInfo info;

    StandInPlugin(PluginInfo info) {
        this.info = info;
    }

    @Override
    public String getName() {
        return info.name;
    }

    @Override
    public Server getServer() {
        return info.server;
    }

    @Override
    public File getDataFolder() {
        return info.dataFolder;
    }

    @Override
    public Logger getLogger() {
        return info.logger;
    }

    @Override
    public boolean isEnabled() {
        return info.enabled;
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
