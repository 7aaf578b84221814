// Stand-in for the Bukkit API's ServicePriority enum, written for this project's tests and console; not the real server's code.
package org.bukkit.plugin;

/** Rank of a service provider; the highest wins. */
public enum ServicePriority {
    Lowest, Low, Normal, High, Highest
}
