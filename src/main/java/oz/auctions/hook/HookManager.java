/*
 * Gathers the four custom-item hooks and asks them, in a fixed order, for an item's id or display
 * name. detectHooks must run before any query: until then every hook field is null, each loaded
 * check returns false and every lookup yields null. A hook counts as loaded only when it exists
 * and reports itself available. Lookups return the first non-null answer, so an item recognised by
 * several plugins gets the id from the earliest in the order ItemsAdder, Oraxen, Nexo,
 * ExecutableItems.
 */
package oz.auctions.hook;

import java.util.logging.Logger;

import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class HookManager {

    private final JavaPlugin plugin;
    private final Logger logger = Logger.getLogger("ozAuctions");

    private ItemsAdderHook itemsAdderHook;
    private OraxenHook oraxenHook;
    private NexoHook nexoHook;
    private ExecutableItemsHook executableItemsHook;

    public HookManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }


    /**
     * Builds every hook anew, so calling this again replaces earlier instances and re-checks
     * availability; a log line is written only for hooks that came up.
     */
    public void detectHooks() {

        itemsAdderHook = new ItemsAdderHook(plugin);
        if (itemsAdderHook.isAvailable()) {
            logger.info("Hooked into ItemsAdder.");
        }

        oraxenHook = new OraxenHook(plugin);
        if (oraxenHook.isAvailable()) {
            logger.info("Hooked into Oraxen.");
        }

        nexoHook = new NexoHook(plugin);
        if (nexoHook.isAvailable()) {
            logger.info("Hooked into Nexo.");
        }

        executableItemsHook = new ExecutableItemsHook(plugin);
        if (executableItemsHook.isAvailable()) {
            logger.info("Hooked into ExecutableItems.");
        }
    }

    public boolean isItemsAdderLoaded() {
        return itemsAdderHook != null && itemsAdderHook.isAvailable();
    }

    public boolean isOraxenLoaded() {
        return oraxenHook != null && oraxenHook.isAvailable();
    }

    public boolean isNexoLoaded() {
        return nexoHook != null && nexoHook.isAvailable();
    }

    public boolean isExecutableItemsLoaded() {
        return executableItemsHook != null && executableItemsHook.isAvailable();
    }


    public String getCustomItemId(ItemStack item) {
        if (item == null) return null;


        String id;

        // The assignment only runs when the hook is loaded, so id is never taken from an unloaded
        // hook; a null answer falls through to the next hook.
        if (isItemsAdderLoaded() && (id = itemsAdderHook.getItemId(item)) != null) {
            return id;
        }

        if (isOraxenLoaded() && (id = oraxenHook.getItemId(item)) != null) {
            return id;
        }

        if (isNexoLoaded() && (id = nexoHook.getItemId(item)) != null) {
            return id;
        }


        if (isExecutableItemsLoaded() && (id = executableItemsHook.getItemId(item)) != null) {
            return id;
        }

        return null;
    }

    public String getCustomItemName(ItemStack item) {
        if (item == null) return null;

        String name;

        if (isItemsAdderLoaded() && (name = itemsAdderHook.getItemName(item)) != null) {
            return name;
        }

        if (isOraxenLoaded() && (name = oraxenHook.getItemName(item)) != null) {
            return name;
        }

        if (isNexoLoaded() && (name = nexoHook.getItemName(item)) != null) {
            return name;
        }

        if (isExecutableItemsLoaded() && (name = executableItemsHook.getItemName(item)) != null) {
            return name;
        }

        return null;
    }

    /**
     * True when any loaded hook yields an id; an item for which a hook returns only a name does
     * not count.
     */
    public boolean isCustomItem(ItemStack item) {
        return getCustomItemId(item) != null;
    }
}
