package oz.auctions.gui.builder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import oz.auctions.util.ColorUtil;
import oz.auctions.util.MaterialResolver;

/**
 * Fluent item builder. Names and lore are colour-parsed here, so callers pass the raw text of the
 * yml files; text that is already coloured comes out unchanged.
 */
public class ItemBuilder {

    private final ItemStack item;
    private final ItemMeta meta;

    private ItemBuilder(ItemStack item) {
        this.item = item;
        this.meta = item.getItemMeta();
    }

    /**
     * An unknown material name gives STONE (see MaterialResolver).
     */
    public static ItemBuilder of(String material) {
        return new ItemBuilder(new ItemStack(MaterialResolver.match(material)));
    }

    /**
     * Works on a clone; the given stack is never changed.
     */
    public static ItemBuilder of(ItemStack item) {
        return new ItemBuilder(item.clone());
    }

    public ItemBuilder name(String name) {
        meta.setDisplayName(ColorUtil.parseMiniMessage(name));
        return this;
    }

    /**
     * Replaces any lore the item had.
     */
    public ItemBuilder lore(List<String> lore) {
        List<String> lines = new ArrayList<>();
        for (String line : lore) {
            lines.add(ColorUtil.parseMiniMessage(line));
        }
        meta.setLore(lines);
        return this;
    }

    /**
     * Appends one line below the lore the item already has.
     */
    public ItemBuilder addLore(String line) {
        List<String> lines = meta.hasLore() ? new ArrayList<>(meta.getLore()) : new ArrayList<>();
        lines.add(ColorUtil.parseMiniMessage(line));
        meta.setLore(lines);
        return this;
    }

    public ItemBuilder customModelData(int customModelData) {
        meta.setCustomModelData(customModelData);
        return this;
    }

    public ItemBuilder glow() {
        meta.setEnchantmentGlintOverride(true);
        return this;
    }

    public ItemBuilder amount(int amount) {
        item.setAmount(amount);
        return this;
    }

    public ItemBuilder flag(ItemFlag flag) {
        meta.addItemFlags(flag);
        return this;
    }

    public ItemStack build() {
        item.setItemMeta(meta);
        return item;
    }
}
