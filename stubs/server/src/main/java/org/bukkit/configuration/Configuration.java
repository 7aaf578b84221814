// Stand-in for the Bukkit API's Configuration interface, written for this project's tests and console; not the real server's code.
package org.bukkit.configuration;

/** A root section that may carry a second configuration of default values. */
public interface Configuration extends ConfigurationSection {
    /** Uses {@code defaults} for paths this configuration lacks (getters without an explicit default). */
    void setDefaults(Configuration defaults);

    /** Copies every value of {@code defaults} into the current defaults. */
    void addDefaults(Configuration defaults);

    Configuration getDefaults();
}
