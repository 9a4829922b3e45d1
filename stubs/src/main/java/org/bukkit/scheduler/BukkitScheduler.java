// Stand-in for the Bukkit API (not the real server): only what PandawaJS, its default scripts and tests call.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

/** Delays and periods in ticks (50 ms). Synchronous tasks run on the server thread's tick. */
public class BukkitScheduler {

	private static final class Task implements BukkitTask {
		final Runnable runnable;
		final long period;
		long next;
		volatile boolean cancelled;
		Future<?> future;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}

		void run() {
			try {
				runnable.run();
			} catch (Throwable t) {
				System.out.println("Task " + runnable + " generated an exception: " + t);
			}
		}

		@Override
		public synchronized void cancel() {
			cancelled = true;
			if (future != null) {
				future.cancel(false);
			}
		}

		@Override
		public boolean isCancelled() { return cancelled; }
	}

	private final List<Task> sync = new CopyOnWriteArrayList<>();
	private final ScheduledExecutorService async = Executors.newScheduledThreadPool(4, r -> {
		Thread t = new Thread(r, "Scheduler async");
		t.setDaemon(true);
		return t;
	});
	private volatile long tick;

	/** One server tick: runs the synchronous tasks that are due. */
	public void tick() {
		tick++;
		for (Task task : sync) {
			if (!task.cancelled && task.next <= tick) {
				task.run();
				task.next = tick + task.period;
			}
			if (task.cancelled || (task.period <= 0 && task.next <= tick)) {
				sync.remove(task);
			}
		}
	}

	private BukkitTask sync(Runnable r, long delay, long period) {
		Task task = new Task(r, tick + Math.max(1, delay), period);
		sync.add(task);
		return task;
	}

	private BukkitTask async(Runnable r, long delay, long period) {
		Task task = new Task(r, 0, period);
		synchronized (task) {
			task.future = period > 0 ? async.scheduleAtFixedRate(task::run, delay * 50, period * 50, TimeUnit.MILLISECONDS)
					: async.schedule(task::run, delay * 50, TimeUnit.MILLISECONDS);
		}
		return task;
	}

	/**
	 * Every scheduling method here ignores the plugin argument, unlike Bukkit, which rejects a
	 * null plugin or one that is not enabled.
	 */
	public BukkitTask runTask(Plugin plugin, Runnable r) { return sync(r, 0, 0); }
	public BukkitTask runTaskLater(Plugin plugin, Runnable r, long delay) { return sync(r, delay, 0); }
	public BukkitTask runTaskTimer(Plugin plugin, Runnable r, long delay, long period) { return sync(r, delay, period); }
	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable r) { return async(r, 0, 0); }
	public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable r, long delay) { return async(r, delay, 0); }
	public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable r, long delay, long period) { return async(r, delay, period); }

	/** The future completes once the server thread has run the callable. */
	public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> call) {
		FutureTask<T> task = new FutureTask<>(call);
		runTask(plugin, task);
		return task;
	}
}
