// Stand-in for the Bukkit API's Cancellable interface, written for this project's tests and console; not the real server's code.
package org.bukkit.event;

/** An event whose default action can be cancelled. */
public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
