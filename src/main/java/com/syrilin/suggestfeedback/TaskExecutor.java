package com.syrilin.suggestfeedback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池，运行留言的网络任务
 */
public class TaskExecutor {

	/**
	 * At most two tasks run at once. Further tasks wait in the pool's unbounded queue, in the
	 * order they were submitted.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);

	public static void execute(Runnable task) {
		executor.execute(task);
	}
}
