/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Sync tasks, also those scheduled from other threads, run on the thread that ticks the server. */
public class BukkitScheduler {
    private record Task(int id, Plugin plugin, Runnable task, long due) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long tick;
    private int lastId;

    public synchronized int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(++lastId, plugin, task, tick + Math.max(1, delay)));
        return lastId;
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        return scheduleSyncDelayedTask(plugin, task, 0);
    }

    public synchronized void cancelTask(int id) {
        tasks.removeIf(task -> task.id == id);
    }

    public synchronized void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    /** One tick: runs the tasks whose delay has passed, in the order they were scheduled. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            tick++;
            for (Iterator<Task> it = tasks.iterator(); it.hasNext();) {
                Task task = it.next();
                if (task.due <= tick) {
                    due.add(task);
                    it.remove();
                }
            }
        }
        for (Task task : due) {
            if (task.plugin.isEnabled()) {
                try {
                    task.task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
