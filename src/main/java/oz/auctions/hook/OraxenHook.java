package oz.auctions.hook;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reaches Oraxen only through reflection. Any lookup failure leaves the hook unavailable, and every
 * query then returns null.
 */
public class OraxenHook {

    private boolean available = false;
    private Method getIdByItemMethod;

    public OraxenHook(JavaPlugin plugin) {
        init();
    }

    private void init() {
        if (Bukkit.getPluginManager().isPluginEnabled("Oraxen")) {
            try {
                Class<?> itemsClass = Class.forName("io.th0rgal.oraxen.api.OraxenItems");
                getIdByItemMethod = itemsClass.getMethod("getIdByItem", ItemStack.class);
                available = true;
            } catch (Exception e) {
                available = false;
            }
        }
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * getIdByItem is static; a null result means the stack is not a Oraxen item.
     */
    public String getItemId(ItemStack item) {
        if (!available || item == null) return null;
        try {
            return (String) getIdByItemMethod.invoke(null, item);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Always null, so HookManager never takes a display name from Oraxen.
     */
    public String getItemName(ItemStack item) {
        return null;
    }
}
