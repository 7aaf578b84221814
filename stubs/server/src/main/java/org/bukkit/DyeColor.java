// Stand-in for the Bukkit API's DyeColor enum, written for this project's tests and console; not the real server's code.
package org.bukkit;

/** Dye colours: the one the sign editor reads. */
public enum DyeColor {
    BLACK
}
