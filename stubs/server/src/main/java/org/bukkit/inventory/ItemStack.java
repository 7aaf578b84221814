// Stand-in for the Bukkit API's ItemStack class, written for this project's tests and console; not the real server's code.
package org.bukkit.inventory;

import java.io.Serializable;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.standin.server.StandInItemMeta;

/** A stack of one material with an amount, a legacy durability and optional meta; java-serializable. */
public class ItemStack implements Serializable {
    private static final long serialVersionUID = 1L;

    private Material type;
    private int amount;
    private short durability;
    /** Null when the item has no meta (never an empty one). */
    private StandInItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    /** A copy of the meta (an empty one when the item has none), or null for air. */
    public ItemMeta getItemMeta() {
        if (type.isAir()) {
            return null;
        }
        return meta == null ? new StandInItemMeta() : meta.clone();
    }

    /** Stores a copy of the meta; null or empty meta removes it. */
    public boolean setItemMeta(ItemMeta itemMeta) {
        StandInItemMeta m = (StandInItemMeta) itemMeta;
        this.meta = m == null || m.isEmpty() ? null : m.clone();
        return true;
    }

    /** Same material, durability and meta; the amount may differ. */
    public boolean isSimilar(ItemStack other) {
        return type == other.type && durability == other.durability && Objects.equals(meta, other.meta);
    }

    /** A copy, meta included. */
    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount, durability);
        copy.meta = meta == null ? null : meta.clone();
        return copy;
    }
}
