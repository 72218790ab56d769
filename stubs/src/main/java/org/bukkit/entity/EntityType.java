// Stand-in of Bukkit's EntityType: the vehicles the plug-in spawns.
package org.bukkit.entity;

public enum EntityType {
    BOAT, MINECART
}
