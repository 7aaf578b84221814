// Stand-in for ExecutableItems' API: only the members ozAuctions looks up by reflection, over the custom
// items of the stand-in "ExecutableItems" plugin; written for this project's tests and console.
package com.ssomar.score.api.executableitems;

import java.util.Optional;

import org.bukkit.inventory.ItemStack;
import org.standin.server.StandInPlugin;

public final class ExecutableItemsAPI {
    private static final Manager MANAGER = new Manager();

    private ExecutableItemsAPI() {
    }

    public static Manager getExecutableItemsManager() {
        return MANAGER;
    }

    /** Finds the configuration of an item. */
    public static final class Manager {
        private Manager() {
        }

        public Optional<Config> getExecutableItemConfig(ItemStack item) {
            StandInPlugin.CustomItem custom = StandInPlugin.customItem("ExecutableItems", item);
            return custom == null ? Optional.empty() : Optional.of(new Config(custom.id()));
        }
    }

    /** An item's configuration. */
    public static final class Config {
        private final String id;

        private Config(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
