// Stand-in for the Bukkit API's InvalidConfigurationException, written for this project's tests and console; not the real server's code.
package org.bukkit.configuration;

/** Thrown when a configuration text cannot be parsed. */
public class InvalidConfigurationException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
