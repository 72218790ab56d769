// Stand-in of Bukkit's Action: the click a PlayerInteractEvent reports.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_AIR
}
