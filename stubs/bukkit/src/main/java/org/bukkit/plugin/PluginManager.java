/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method, EventHandler info) {
    }

    private final Server server;
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned here; Bukkit also registers the listener class's own
        // non-public handlers.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Handler(plugin, listener, method, info));
            }
        }
    }

    /** Drops every listener of the plug-in. */
    public void unregister(Plugin plugin) {
        handlers.removeIf(handler -> handler.plugin == plugin);
    }

    public void enablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(true);
    }

    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }

    /** Runs the event's handlers by priority, in registration order within a priority. */
    public <T extends Event> T callEvent(T event) {
        List<Handler> matching = new ArrayList<>();
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                matching.add(handler);
            }
        }
        matching.sort(Comparator.comparing(handler -> handler.info.priority()));
        for (Handler handler : matching) {
            if (!handler.plugin.isEnabled() || handler.info.ignoreCancelled() && event instanceof Cancellable && event.isCancelled()) {
                continue;
            }
            try {
                handler.method.invoke(handler.listener, event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                (e.getCause() == null ? e : e.getCause()).printStackTrace();
                server.log("Could not pass " + event.getClass().getSimpleName() + " to " + handler.plugin.getDescription().getName() + ": " + (e.getCause() == null ? e : e.getCause()));
            }
        }
        // Bukkit's callEvent returns nothing; returning the event is something only this stub
        // does.
        return event;
    }
}
