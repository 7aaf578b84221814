// Stand-in for the Bukkit API's ServicesManager interface, written for this project's tests and console; not the real server's code.
package org.bukkit.plugin;

/** Services that plugins offer each other (an economy, for one). */
public interface ServicesManager {
    /** The first provider registered for the service, or null. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
