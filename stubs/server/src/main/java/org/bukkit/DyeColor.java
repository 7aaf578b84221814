// Stand-in for the Bukkit API's DyeColor enum, written for this project's tests and console; not the real server's code.
package org.bukkit;

/** The sixteen dye colours (the sign editor reads BLACK). */
public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED,
    BLACK
}
