// Stand-in for the server's item meta implementation, written for this project's tests and console; not the real server's code.
package org.standin.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

/** The one ItemMeta kind of the stand-in: plain fields, value equality, java-serializable. */
public final class StandInItemMeta implements ItemMeta, Cloneable, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Only these five values are kept, and only they take part in equality; Bukkit's item meta
     * also carries enchantments, attribute modifiers and more, which this stub has no place for.
     */
    private String displayName;
    private ArrayList<String> lore;
    private Integer customModelData;
    private Boolean glintOverride;
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

    /** True when nothing is set, i.e. the item has no meta. */
    public boolean isEmpty() {
        return displayName == null && lore == null && customModelData == null && glintOverride == null
                && flags.isEmpty();
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name == null || name.isEmpty() ? null : name;
    }

    @Override
    public boolean hasLore() {
        return lore != null;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean hasCustomModelData() {
        return customModelData != null;
    }

    @Override
    public int getCustomModelData() {
        // Unset data gives 0 in this stub, while CraftBukkit's item meta throws an
        // IllegalStateException and expects callers to check hasCustomModelData first.
        return customModelData == null ? 0 : customModelData;
    }

    @Override
    public void setCustomModelData(Integer data) {
        customModelData = data;
    }

    @Override
    public void setEnchantmentGlintOverride(Boolean override) {
        glintOverride = override;
    }

    @Override
    public void addItemFlags(ItemFlag... add) {
        flags.addAll(List.of(add));
    }

    @Override
    public StandInItemMeta clone() {
        try {
            StandInItemMeta copy = (StandInItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.flags = EnumSet.copyOf(flags);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StandInItemMeta)) {
            return false;
        }
        StandInItemMeta m = (StandInItemMeta) o;
        return Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore)
                && Objects.equals(customModelData, m.customModelData)
                && Objects.equals(glintOverride, m.glintOverride) && flags.equals(m.flags);
    }
}
