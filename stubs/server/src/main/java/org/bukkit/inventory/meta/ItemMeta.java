// Stand-in for the Bukkit API's ItemMeta interface, written for this project's tests and console; not the real server's code.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.inventory.ItemFlag;

/** Name, lore, custom model data, glint override and hidden tooltip parts of an item. */
public interface ItemMeta {
    boolean hasDisplayName();

    /** The display name, or null when none is set. */
    String getDisplayName();

    /** Sets the display name; null or empty removes it. */
    void setDisplayName(String name);

    boolean hasLore();

    /** A copy of the lore, or null when none is set. */
    List<String> getLore();

    /** Sets the lore (copied); null or empty removes it. */
    void setLore(List<String> lore);

    boolean hasCustomModelData();

    /** The custom model data, 0 when none is set. */
    int getCustomModelData();

    /** Sets the custom model data; null removes it. */
    void setCustomModelData(Integer data);

    /** Forces the glint on or off; null removes the override. */
    void setEnchantmentGlintOverride(Boolean override);

    void addItemFlags(ItemFlag... flags);
}
