// Stand-in of Bukkit's EntityToggleGlideEvent: an entity starts or stops gliding.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Lacks Bukkit's isGliding, which tells whether gliding starts or stops.
 */
public class EntityToggleGlideEvent extends Event implements Cancellable {
    private final Entity entity;
    private boolean cancelled;

    public EntityToggleGlideEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
