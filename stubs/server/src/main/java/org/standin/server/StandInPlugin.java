// Stand-in server part: a named plugin installed by the stand-in itself (Vault, CoinsEngine, ...); written for this project's tests and console.
package org.standin.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * A plugin that is only a name: other plugins see it as present and enabled. As an item plugin it
 * knows custom items by custom model data; as CoinsEngine it keeps the balances.
 */
public final class StandInPlugin implements Plugin {
    /** A custom item of an item plugin. */
    public record CustomItem(String id, String name, Material material, int modelData) {
    }

    private final PluginInfo info;
    final Map<Integer, CustomItem> items = new ConcurrentHashMap<>();
    final Map<UUID, Double> balances = new ConcurrentHashMap<>();

    StandInPlugin(PluginInfo info) {
        this.info = info;
    }

    @Override
    public String getName() {
        return info.name;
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

    /** The custom item that the named installed stand-in plugin knows the stack as, or null. */
    public static CustomItem customItem(String plugin, ItemStack stack) {
        if (!(Bukkit.getPluginManager().getPlugin(plugin) instanceof StandInPlugin p) || stack == null
                || !stack.hasItemMeta() || !stack.getItemMeta().hasCustomModelData()) {
            return null;
        }
        return p.items.get(stack.getItemMeta().getCustomModelData());
    }

    /** CoinsEngine's balances, by player. */
    public static Map<UUID, Double> coins() {
        return ((StandInPlugin) Bukkit.getPluginManager().getPlugin("CoinsEngine")).balances;
    }
}
