// Stand-in for the Bukkit API's ChatColor enum, written for this project's tests and console; not the real server's code.
package org.bukkit;

import java.util.regex.Pattern;

/** Legacy section-sign colour and format codes (only the static helpers; nothing names a colour). */
public enum ChatColor {
    ;

    /** The section sign that starts every code. */
    public static final char COLOR_CHAR = '\u00A7';

    private static final Pattern STRIP = Pattern.compile("(?i)" + COLOR_CHAR + "[0-9A-FK-ORX]");

    /** The text without any § code (null stays null). */
    public static String stripColor(String input) {
        return input == null ? null : STRIP.matcher(input).replaceAll("");
    }

    /** Turns {@code altChar} followed by a valid code letter into the § form. */
    public static String translateAlternateColorCodes(char altChar, String text) {
        char[] c = text.toCharArray();
        for (int i = 0; i < c.length - 1; i++) {
            if (c[i] == altChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx".indexOf(c[i + 1]) >= 0) {
                c[i] = COLOR_CHAR;
                c[i + 1] = Character.toLowerCase(c[i + 1]);
            }
        }
        return new String(c);
    }
}
