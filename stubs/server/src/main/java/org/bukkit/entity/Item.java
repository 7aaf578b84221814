// Stand-in for the Bukkit API's Item interface, written for this project's tests and console; not the real server's code.
package org.bukkit.entity;

/** An item lying on the ground. */
public interface Item {
}
