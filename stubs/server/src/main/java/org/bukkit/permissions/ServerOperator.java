// Stand-in for the Bukkit API's ServerOperator interface, written for this project's tests and console; not the real server's code.
package org.bukkit.permissions;

/** Something that can be a server operator. */
public interface ServerOperator {
    boolean isOp();

    void setOp(boolean value);
}
