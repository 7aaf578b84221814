// Stand-in server part: an inventory of numbered slots; written for this project's tests and console.
package org.standin.server;

import java.util.HashMap;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/** Slots holding live stacks; a stack of air or of amount 0 counts as empty. */
public class StandInInventory implements Inventory {
    protected final ItemStack[] slots;
    private final InventoryHolder holder;
    private final String title;

    public StandInInventory(InventoryHolder holder, int size, String title) {
        this.slots = new ItemStack[size];
        this.holder = holder;
        this.title = title;
    }

    static boolean isEmpty(ItemStack item) {
        return item == null || item.getType().isAir() || item.getAmount() <= 0;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return isEmpty(slots[index]) ? null : slots[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = isEmpty(item) ? null : item.clone();
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftovers = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            // A null element fails here with a NullPointerException, unlike Bukkit, whose addItem
            // rejects null items with an IllegalArgumentException.
            int left = item.getAmount();
            int max = Math.max(1, item.getType().getMaxStackSize());
            for (int s = 0; s < slots.length && left > 0; s++) {
                ItemStack here = slots[s];
                if (!isEmpty(here) && here.isSimilar(item) && here.getAmount() < max) {
                    int moved = Math.min(left, max - here.getAmount());
                    here.setAmount(here.getAmount() + moved);
                    left -= moved;
                }
            }
            for (int s = 0; s < slots.length && left > 0; s++) {
                if (isEmpty(slots[s])) {
                    ItemStack put = item.clone();
                    put.setAmount(Math.min(left, max));
                    slots[s] = put;
                    left -= put.getAmount();
                }
            }
            if (left > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(left);
                leftovers.put(i, rest);
            }
        }
        return leftovers;
    }

    @Override
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) {
            contents[i] = getItem(i);
        }
        return contents;
    }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (isEmpty(slots[i])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void clear() {
        java.util.Arrays.fill(slots, null);
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }
}
