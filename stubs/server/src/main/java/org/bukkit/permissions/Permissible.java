// Stand-in for the Bukkit API's Permissible interface, written for this project's tests and console; not the real server's code.
package org.bukkit.permissions;

/** Something that holds permissions. */
public interface Permissible {
    /** An explicit grant, else the declared default of the node, else (undeclared node) whether it is an operator. */
    boolean hasPermission(String name);
}
