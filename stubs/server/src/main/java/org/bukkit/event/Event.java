// Stand-in for the Bukkit API's Event class, written for this project's tests and console; not the real server's code.
package org.bukkit.event;

/** Something that happened, handed to listeners by the plugin manager. */
public abstract class Event {
}
