/*
 * Reads an ItemsAdder item's id and display name through reflection on its CustomStack class. init
 * runs once from the constructor and caches byItemStack plus the two getters, setting available
 * only after all three are found. Each lookup converts the ItemStack with the static byItemStack,
 * treats a null result as not an ItemsAdder item, then calls the getter on it.
 */
package oz.auctions.hook;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class ItemsAdderHook {

    private final JavaPlugin plugin;
    /**
     * False unless ItemsAdder is enabled and all three methods resolve.
     */
    private boolean available = false;

    private Method byItemStackMethod;
    private Method getIdMethod;
    private Method getDisplayNameMethod;

    public ItemsAdderHook(JavaPlugin plugin) {
        this.plugin = plugin;
        init();
    }

    private void init() {
        if (Bukkit.getPluginManager().isPluginEnabled("ItemsAdder")) {
            try {
                Class<?> customStackClass = Class.forName("dev.lone.itemsadder.api.CustomStack");
                byItemStackMethod = customStackClass.getMethod("byItemStack", ItemStack.class);
                getIdMethod = customStackClass.getMethod("getId");
                getDisplayNameMethod = customStackClass.getMethod("getDisplayName");
                available = true;
            } catch (Exception e) {
                available = false;
            }
        }
    }

    public boolean isAvailable() {
        return available;
    }

    public String getItemId(ItemStack item) {
        if (!available || item == null) return null;
        try {
            // byItemStack is static, so the invoke target is null.
            Object customStack = byItemStackMethod.invoke(null, item);
            if (customStack == null) return null;
            return (String) getIdMethod.invoke(customStack);
        } catch (Exception e) {
            // Any reflective failure, including a non-String result, is reported as null, the same
            // as an unrecognised item.
            return null;
        }
    }

    public String getItemName(ItemStack item) {
        if (!available || item == null) return null;
        try {
            // Converts the stack again rather than sharing work with getItemId.
            Object customStack = byItemStackMethod.invoke(null, item);
            if (customStack == null) return null;
            return (String) getDisplayNameMethod.invoke(customStack);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isCustomItem(ItemStack item) {
        return getItemId(item) != null;
    }
}
