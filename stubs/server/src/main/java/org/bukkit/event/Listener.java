// Stand-in for the Bukkit API's Listener interface, written for this project's tests and console; not the real server's code.
package org.bukkit.event;

/** Marks a class whose {@link EventHandler} methods receive events. */
public interface Listener {
}
