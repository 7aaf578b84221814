// Stand-in for the Bukkit API's Vector class, written for this project's tests and console; not the real server's code.
package org.bukkit.util;

/** A mutable three-component vector. */
public class Vector {
    private double x;
    private double y;
    private double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /** Scales this vector in place and returns it. */
    public Vector multiply(int m) {
        x *= m;
        y *= m;
        z *= m;
        return this;
    }
}
