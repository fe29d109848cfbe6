// Stand-in for the Bukkit server API (no game server is rebuilt): runs tasks on the server's ticks, which pass
// only when tick(n) is called.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<BukkitTask>();
    private long currentTick;

    /**
     * A delay below one tick runs on the next tick.
     */
    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        return schedule(task, delay, 0L);
    }

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, Math.max(1L, period));
    }

    private BukkitTask schedule(Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(runnable, currentTick + Math.max(1L, delay), period);
        tasks.add(task);
        return task;
    }

    /**
     * Lets n ticks pass, running each task that falls due; a timer runs again after its period.
     */
    public void tick(long n) {
        for (long i = 0; i < n; i++) {
            currentTick++;
            for (BukkitTask task : new ArrayList<BukkitTask>(tasks)) {
                if (task.cancelled || task.nextTick > currentTick) {
                    continue;
                }
                task.runnable.run();
                if (task.period > 0) {
                    task.nextTick += task.period;
                } else {
                    task.cancel();
                }
            }
            for (int index = tasks.size() - 1; index >= 0; index--) {
                if (tasks.get(index).cancelled) {
                    tasks.remove(index);
                }
            }
        }
    }
}
