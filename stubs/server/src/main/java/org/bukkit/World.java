// Stand-in for the Bukkit API's World interface, written for this project's tests and console; not the real server's code.
package org.bukkit;

/** A world; the stand-in has none, so locations may carry null. */
public interface World {
}
