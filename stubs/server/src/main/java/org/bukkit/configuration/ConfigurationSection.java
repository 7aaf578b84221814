// Stand-in for the Bukkit API's ConfigurationSection interface, written for this project's tests and console; not the real server's code.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A tree of values addressed by dotted paths ("a.b.c"). Getters without a default fall back to the root
 * configuration's defaults; getters with one return it when the value is absent or of the wrong kind.
 */
public interface ConfigurationSection {
    /** Keys of this section; with {@code deep}, dotted keys of every nested section as well. */
    Set<String> getKeys(boolean deep);

    /** Whether the path has a value here or in the defaults. */
    boolean contains(String path);

    /** Whether the path has a value here (defaults ignored). */
    boolean isSet(String path);

    boolean isList(String path);

    boolean isConfigurationSection(String path);

    Object get(String path);

    Object get(String path, Object def);

    /** Sets the value, creating the sections on the way; null removes it. */
    void set(String path, Object value);

    ConfigurationSection createSection(String path);

    ConfigurationSection getConfigurationSection(String path);

    String getString(String path);

    String getString(String path, String def);

    int getInt(String path);

    int getInt(String path, int def);

    long getLong(String path);

    long getLong(String path, long def);

    double getDouble(String path);

    double getDouble(String path, double def);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    List<?> getList(String path);

    /** The strings (and numbers/booleans as text) of the list; an empty list when absent. */
    List<String> getStringList(String path);

    /** The numbers (and numeric strings) of the list; an empty list when absent. */
    List<Integer> getIntegerList(String path);

    /** The maps of the list, in a new mutable list; empty when absent. */
    List<Map<?, ?>> getMapList(String path);
}
