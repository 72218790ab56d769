// Stand-in of Bukkit's Event: what the plugin manager hands to the listeners' @EventHandler methods.
package org.bukkit.event;

public abstract class Event {
}
