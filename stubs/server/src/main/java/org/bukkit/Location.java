// Stand-in for the Bukkit API's Location class, written for this project's tests and console; not the real server's code.
package org.bukkit;

import org.bukkit.util.Vector;

/** A position; the stand-in has no worlds and nothing reads a position, so it keeps no coordinates. */
public class Location {

    /** Moves this location by the vector and returns it. */
    public Location add(Vector v) {
        return this;
    }

    /** The direction this location faces. */
    public Vector getDirection() {
        return new Vector();
    }

    @Override
    public Location clone() {
        return new Location();
    }
}
