/*
 * Runs the image loads on one shared pool of five threads, which getInstance creates on first use;
 * tasks beyond five wait in the pool's queue until a thread is free.
 */
package com.selnerel.loader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The fixed pool the image loads run on.
 */
public class ThreadPool {

	private static ThreadPool instance;

	private ExecutorService executorService = Executors.newFixedThreadPool(5);

	public static synchronized ThreadPool getInstance() {
		if (instance == null) {
			instance = new ThreadPool();
		}
		return instance;
	}

	public void addTask(Runnable task) {
		executorService.execute(task);
	}
}
