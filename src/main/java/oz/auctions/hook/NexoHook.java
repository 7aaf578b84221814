package oz.auctions.hook;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reaches Nexo only through reflection. Any lookup failure leaves the hook unavailable, and every
 * query then returns null.
 */
public class NexoHook {

    private boolean available = false;
    private Method idFromItemMethod;

    public NexoHook(JavaPlugin plugin) {
        init();
    }

    private void init() {
        if (Bukkit.getPluginManager().isPluginEnabled("Nexo")) {
            try {
                Class<?> itemsClass = Class.forName("com.nexomc.nexo.api.NexoItems");
                idFromItemMethod = itemsClass.getMethod("idFromItem", ItemStack.class);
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
     * idFromItem is static; a null result means the stack is not a Nexo item.
     */
    public String getItemId(ItemStack item) {
        if (!available || item == null) return null;
        try {
            return (String) idFromItemMethod.invoke(null, item);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Always null, so HookManager never takes a display name from Nexo.
     */
    public String getItemName(ItemStack item) {
        return null;
    }
}
