/*
 * Runs registered tasks over and over on the main looper, firing each one every `interval` ticks
 * of one second. `schedule` gives each task an id from a static counter and stores or updates a
 * `TaskEntry` in a map. On the first call it creates a `Handler` that re-posts itself after every
 * tick. The handler drops itself when it finds the map empty, so a later `schedule` starts a new
 * tick chain. `cancel` removes one entry, and `reset` stops the pending tick, drops the map and
 * restarts numbering.
 */
package com.galmeno.baobao.baby.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * 	本TaskScheduler内部使用了一个Handler处理定时任务。
 *
 */
public class TaskScheduler {
	private static int nextId = 1;
	private static TaskScheduler instance = new TaskScheduler();

	private HashMap<Integer, TaskEntry> tasks;
	private final int tickInterval = 1000;	//1 s

	public static abstract class Task {
		public int id = -1;

		public abstract void run();
	}

	private static class TaskEntry {
		public int interval;
		public int elapsed;
		public Task task;
	}

	private TaskScheduler() {

	}

	public static TaskScheduler getInstance() {
		return instance;
	}

	private Handler handler = null;

	public void schedule(Task task, int interval) {
		if (task == null) {
			return;
		}

		// An id is assigned only once, so scheduling the same `Task` object again finds its
		// existing entry and updates it rather than adding a second one.
		if (task.id < 0) {
			task.id = nextId++;
		}

		if (this.tasks == null) {
			this.tasks = new HashMap<Integer, TaskEntry>();
		}

		TaskEntry entry = this.tasks.get(task.id);

		if (entry == null) {
			entry = new TaskEntry();
			entry.interval = interval;
			entry.task = task;

			this.tasks.put(task.id, entry);
		}
		else {
			entry.interval = interval;
			entry.task = task;
		}

		if (this.handler == null) {
			this.handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message message) {
					// When no tasks are left, the handler nulls itself and does not re-post,
					// ending the tick chain until the next `schedule`.
					if (TaskScheduler.this.tasks == null
							|| TaskScheduler.this.tasks.size() == 0) {
						TaskScheduler.this.handler = null;
						return;
					}

					for (Iterator<Map.Entry<Integer, TaskEntry>> it = TaskScheduler.this.tasks
							.entrySet().iterator(); it.hasNext();) {
						Map.Entry<Integer, TaskEntry> mapEntry = it.next();
						TaskEntry entry = mapEntry.getValue();

						if (entry == null) {
							continue;
						}

						entry.elapsed += 1;

						// A task fires only when the count equals its interval exactly, so
						// interval 3 runs at the 3rd, 6th, 9th tick, and an interval of 0 or below
						// never fires.
						if (entry.elapsed == entry.interval) {
							if (entry.task != null) {
								entry.task.run();
							}

							entry.elapsed = 0;
						}
					}

					// The next tick is posted only after the whole pass, so ticks are one second
					// plus the time the tasks took.
					sendEmptyMessageDelayed(1, TaskScheduler.this.tickInterval);
				}
			};

			handler.sendEmptyMessageDelayed(1, this.tickInterval);
		}
	}

	public void cancel(Task task) {
		if (task == null || task.id < 0 || this.tasks == null) {
			return;
		}

		// The handler keeps ticking until a tick finds the map empty.
		this.tasks.remove(Integer.valueOf(task.id));
	}

	public void reset() {
		if (this.handler != null) {
			// Dropping the pending message and the handler lets the next `schedule` build a fresh
			// handler and tick chain.
			this.handler.removeMessages(1);
			this.handler = null;
		}

		if (this.tasks != null) {
			this.tasks.clear();
		}

		this.tasks = null;

		nextId = 1;
	}
}
