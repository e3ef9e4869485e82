package com.syrilin.suggestfeedback;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池，运行留言的网络任务
 */
public class TaskExecutor {

	private static final ExecutorService executor = Executors.newFixedThreadPool(2);

	public static void execute(final Runnable task) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} catch (Throwable e) {
					// A failing task must not take the app down with it.
					Log.e("TaskExecutor", "task failed", e);
				}
			}
		});
	}
}
