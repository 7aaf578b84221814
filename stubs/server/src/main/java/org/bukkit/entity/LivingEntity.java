// Stand-in for the Bukkit API's LivingEntity interface, written for this project's tests and console; not the real server's code.
package org.bukkit.entity;

import org.bukkit.Location;

/** An entity with eyes. */
public interface LivingEntity extends Entity {
    Location getEyeLocation();
}
