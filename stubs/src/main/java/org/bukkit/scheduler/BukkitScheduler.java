// Stand-in for Bukkit's scheduler: repeating tasks that run when the server's clock (ticks) reaches them.
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<Runnable, long[]>();
	private long now;

	/** delay and period in ticks; the task's next tick and period are kept. */
	public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		tasks.put(task, new long[] {now + delay, Math.max(1, period)});
	}

	/** Moves the clock on n ticks, running each task that falls due. */
	public void tick(long n) {
		for (long end = now + n; now < end;) {
			now++;
			for (Map.Entry<Runnable, long[]> task : tasks.entrySet()) {
				long[] time = task.getValue();
				if (time[0] <= now) {
					time[0] = now + time[1];
					task.getKey().run();
				}
			}
		}
	}
}
