/*
 * Reads menu layout and control-item settings from a Bukkit configuration, keyed by a menu id
 * prefix, and turns them into ItemBuilder instances or plain values for the GUI code. Controls
 * live either under "<menu>.controls.<control>" or directly under "<menu>.<control>", and the two
 * families of getters mirror each other for those two layouts. No value is cached: every getter
 * reads the current configuration on each call, so a reload takes effect on the next lookup.
 */
package oz.auctions.config;

import java.util.Collections;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemFlag;

import oz.auctions.gui.builder.ItemBuilder;

public class GuiConfig {

    /**
     * Not final so that reload can swap it; because every getter dereferences this field at call
     * time, menus built after a reload use the new values.
     */
    private FileConfiguration config;

    public GuiConfig(FileConfiguration config) {
        this.config = config;
    }

    public void reload(FileConfiguration config) {
        this.config = config;
    }

    public String getTitle(String menuId) {
        return config.getString(menuId + ".title", "Menu");
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public int getSize(String menuId) {
        // Falls back to 54 slots when the menu has no size entry; the configured number is passed
        // through as is.
        return config.getInt(menuId + ".size", 54);
    }

    public List<Integer> getListingSlots(String menuId) {
        // An absent key yields an empty list from Bukkit rather than null.
        return config.getIntegerList(menuId + ".listing-slots");
    }

    public List<String> getListingLoreAppend(String menuId) {
        return config.getStringList(menuId + ".listing-lore-append");
    }

    /**
     * Builds a control item from "<menu>.controls.<control>". The material falls back to DIRT and
     * the display name falls back to the control id, so an unconfigured control still renders as a
     * labelled dirt block.
     */
    public ItemBuilder getControlItemBuilder(String menuId, String controlId) {
        String basePath = menuId + ".controls." + controlId;
        String material = config.getString(basePath + ".material", "DIRT");
        ItemBuilder builder = ItemBuilder.of(material);
        
        builder.name(config.getString(basePath + ".name", controlId));
        builder.lore(config.getStringList(basePath + ".lore"));
        
        // A model data of 0 is treated as unset, so the builder is left untouched and 0 itself
        // cannot be applied.
        int cmd = config.getInt(basePath + ".custom-model-data", 0);
        if (cmd != 0) {
            builder.customModelData(cmd);
        }
        
        if (config.getBoolean(basePath + ".enchant-glint", false)) {
            builder.glow();
        }
        
        // Always applied, defaulting to a stack of one.
        int amount = config.getInt(basePath + ".amount", 1);
        builder.amount(amount);
        
        // Flag names are upper-cased before lookup, so "hide_enchants" matches HIDE_ENCHANTS. A
        // name that is not an ItemFlag constant, such as "bogus", throws IllegalArgumentException
        // and is skipped, while the remaining flags are still applied.
        List<String> flags = config.getStringList(basePath + ".flags");
        if (flags != null) {
            for (String f : flags) {
                try {
                    builder.flag(ItemFlag.valueOf(f.toUpperCase()));
                } catch (IllegalArgumentException ignored) {}
            }
        }
        
        return builder;
    }

    public String getControlMaterial(String menuId, String controlId) {
        return config.getString(menuId + ".controls." + controlId + ".material", "DIRT");
    }

    public int getControlCustomModelData(String menuId, String controlId) {
        return config.getInt(menuId + ".controls." + controlId + ".custom-model-data", 0);
    }

    public String getControlName(String menuId, String controlId) {
        return config.getString(menuId + ".controls." + controlId + ".name", controlId);
    }

    public List<String> getControlLore(String menuId, String controlId) {
        return config.getStringList(menuId + ".controls." + controlId + ".lore");
    }

    public int getControlSlot(String menuId, String controlId) {
        return config.getInt(menuId + ".controls." + controlId + ".slot", 0);
    }

    /**
     * Prefers the nested "<menu>.controls.<control>.slots" list and falls back to the root-level
     * "<menu>.<control>.slots". The choice is made by contains(), so an existing but empty nested
     * list still wins. With neither key present the result is an empty, immutable list.
     */
    public List<Integer> getControlSlots(String menuId, String controlId) {
        if (config.contains(menuId + ".controls." + controlId + ".slots")) {
            return config.getIntegerList(menuId + ".controls." + controlId + ".slots");
        }
        if (config.contains(menuId + "." + controlId + ".slots")) {
            return config.getIntegerList(menuId + "." + controlId + ".slots");
        }
        return Collections.emptyList();
    }

    /**
     * Reads only the root-level layout, without the nested fallback that getControlSlots has.
     */
    public List<Integer> getRootControlSlots(String menuId, String controlId) {
        return config.getIntegerList(menuId + "." + controlId + ".slots");
    }

    /**
     * Same item assembly as getControlItemBuilder, with the same defaults and flag handling, but
     * rooted at "<menu>.<control>" for controls declared directly under the menu.
     */
    public ItemBuilder getRootControlItemBuilder(String menuId, String controlId) {
        String basePath = menuId + "." + controlId;
        String material = config.getString(basePath + ".material", "DIRT");
        ItemBuilder builder = ItemBuilder.of(material);
        
        builder.name(config.getString(basePath + ".name", controlId));
        builder.lore(config.getStringList(basePath + ".lore"));
        
        int cmd = config.getInt(basePath + ".custom-model-data", 0);
        if (cmd != 0) {
            builder.customModelData(cmd);
        }
        
        if (config.getBoolean(basePath + ".enchant-glint", false)) {
            builder.glow();
        }
        
        int amount = config.getInt(basePath + ".amount", 1);
        builder.amount(amount);
        
        List<String> flags = config.getStringList(basePath + ".flags");
        if (flags != null) {
            for (String f : flags) {
                try {
                    builder.flag(ItemFlag.valueOf(f.toUpperCase()));
                } catch (IllegalArgumentException ignored) {}
            }
        }
        
        return builder;
    }

    public int getRootControlCustomModelData(String menuId, String controlId) {
        return config.getInt(menuId + "." + controlId + ".custom-model-data", 0);
    }

    public String getRootControlMaterial(String menuId, String controlId) {
        return config.getString(menuId + "." + controlId + ".material", "DIRT");
    }

    public String getRootControlName(String menuId, String controlId) {
        return config.getString(menuId + "." + controlId + ".name", controlId);
    }

    public List<String> getRootControlLore(String menuId, String controlId) {
        return config.getStringList(menuId + "." + controlId + ".lore");
    }

    /**
     * Defaults to slot 4 when "<menu>.item-slot" is absent.
     */
    public int getRootItemSlot(String menuId) {
        return config.getInt(menuId + ".item-slot", 4);
    }

}
