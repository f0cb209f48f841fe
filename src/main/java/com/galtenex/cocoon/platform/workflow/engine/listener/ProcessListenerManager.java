/*
 * Keeps one static map from a process name to one publish listener, and when a process is
 * published it looks up that name and calls the listener's callback. A name with no listener is
 * skipped without error.
 */
package com.galtenex.cocoon.platform.workflow.engine.listener;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程监听管理器
 * 
 * 　　保存流程名称到流程发布监听的映射表，并提供管理方法。
 */
public class ProcessListenerManager {

	private static final Map<String, ProcessPublishListener> PROCESS_PUBLISH_LISTENERS = new HashMap<String, ProcessPublishListener>();

	/**
	 * 添加流程发布监听，忽略空监听
	 * 
	 * @param processName
	 *            流程名称
	 * @param listener
	 *            监听实例
	 */
	public static void addProcessPublishListener(String processName, ProcessPublishListener listener) {
		if (listener != null) {
			// A second add for the same name replaces the earlier listener, so each name keeps at
			// most one.
			PROCESS_PUBLISH_LISTENERS.put(processName, listener);
		}
	}

	/**
	 * 流程发布事件回调
	 * 
	 * @param processName
	 *            流程名称
	 */
	public static void fireProcessPublishEvent(String processName) {
		ProcessPublishListener listener = PROCESS_PUBLISH_LISTENERS.get(processName);
		if (listener != null) {
			listener.processPublished();
		}
	}

}
