/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.event;

/** Base of the events; the cancellable ones implement Cancellable with these two methods. */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
