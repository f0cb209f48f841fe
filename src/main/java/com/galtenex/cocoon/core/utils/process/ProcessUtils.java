/*
 * Starts each ThreadJob on its own new thread and returns without waiting.
 */
package com.galtenex.cocoon.core.utils.process;

/**
 * 线程工具
 */
public final class ProcessUtils {

	private ProcessUtils(){}

	/**
	 * 在新线程中执行任务
	 */
	public static void startThread(ThreadJob job) {
		new Thread(job).start();
	}

}
