/*
 * Looks up an ExecutableItems identifier for an ItemStack entirely through reflection, so there is
 * no compile-time dependency on that plugin. The constructor runs init once: it checks the plugin
 * is enabled, fetches the manager through the API's static accessor and caches the lookup method,
 * setting available only if every step succeeds. getItemId then invokes the cached method, unwraps
 * the Optional it returns and calls getId on the contained config.
 */
package oz.auctions.hook;

import java.lang.reflect.Method;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class ExecutableItemsHook {

    private final JavaPlugin plugin;
    /**
     * Stays false when ExecutableItems is not enabled or any reflective step throws, and every
     * lookup returns null while it is false.
     */
    private boolean available = false;

    private Method getExecutableItemConfigMethod;
    private Method getIdMethod;
    private Object executableItemsManager;

    public ExecutableItemsHook(JavaPlugin plugin) {
        this.plugin = plugin;
        init();
    }

    private void init() {
        if (Bukkit.getPluginManager().isPluginEnabled("ExecutableItems")) {
            try {
                Class<?> apiClass = Class.forName("com.ssomar.score.api.executableitems.ExecutableItemsAPI");
                Method getManagerMethod = apiClass.getMethod("getExecutableItemsManager");
                // The accessor is static, so the invoke target is null; the returned manager is
                // kept as the target for later lookups.
                executableItemsManager = getManagerMethod.invoke(null);

                getExecutableItemConfigMethod = executableItemsManager.getClass().getMethod("getExecutableItemConfig", ItemStack.class);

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
            Optional<?> opt = (Optional<?>) getExecutableItemConfigMethod.invoke(executableItemsManager, item);
            if (!opt.isPresent()) return null;

            Object config = opt.get();

            // Resolved lazily from the concrete config class
            if (getIdMethod == null) {
                getIdMethod = config.getClass().getMethod("getId");
            }

            // The cast assumes getId returns a String; any mismatch throws, and the catch below
            // turns that into null.
            return (String) getIdMethod.invoke(config);
        } catch (Exception e) {
            return null;
        }
    }

    public String getItemName(ItemStack item) {
        return null;
    }

    public boolean isCustomItem(ItemStack item) {
        return getItemId(item) != null;
    }
}
