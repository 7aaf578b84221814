// Stand-in for the Bukkit API's BukkitObjectOutputStream, written for this project's tests and console; not the real server's code.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/** Writes item stacks (plain java serialization in the stand-in). */
public class BukkitObjectOutputStream extends ObjectOutputStream {
    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        super(out);
    }
}
