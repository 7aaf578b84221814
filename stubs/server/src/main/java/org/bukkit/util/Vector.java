// Stand-in for the Bukkit API's Vector class, written for this project's tests and console; not the real server's code.
package org.bukkit.util;

/** A direction; like {@link org.bukkit.Location}, it keeps no components, since nothing reads them. */
public class Vector {

    /** Scales this vector in place and returns it. */
    public Vector multiply(int m) {
        return this;
    }
}
