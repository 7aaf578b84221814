// Stand-in for the Bukkit API's ConfigurationSection interface, written for this project's tests and console; not the real server's code.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A tree of values addressed by dotted paths ("a.b.c"). Getters with a default return it when the
 * value is absent or of the wrong kind.
 */
public interface ConfigurationSection {
    /** Keys of this section (not of nested ones). */
    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    boolean isList(String path);

    /** Sets the value, creating the sections on the way; null removes it. */
    void set(String path, Object value);

    ConfigurationSection getConfigurationSection(String path);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path);

    int getInt(String path, int def);

    long getLong(String path, long def);

    double getDouble(String path, double def);

    boolean getBoolean(String path, boolean def);

    /** The strings (and numbers/booleans as text) of the list; an empty list when absent. */
    List<String> getStringList(String path);

    /** The numbers of the list; an empty list when absent. */
    List<Integer> getIntegerList(String path);

    /** The maps of the list, in a new mutable list; empty when absent. */
    List<Map<?, ?>> getMapList(String path);
}
