/*
 * Loads the configured class names in list order, creates each one with its no-argument
 * constructor and calls its start or stop hook. A null or empty list does nothing.
 */
package com.galtenex.cocoon.platform.base.event;

import java.util.List;

/**
 * 服务器启动/关闭事件注册类
 */
public class ServerStartStopEventRegister {

	/**
	 * 事件类名称
	 */
	private List<String> events;
	
	/**
	 * 触发服务器启动事件
	 * 
	 * @throws Exception
	 */
	public void fireServerStartEvent() throws Exception {
		if(events != null && events.size() > 0){
			for(String event : events){
				// Each call creates a fresh instance, so start and stop run on different objects.
				// The first failure propagates and skips the later events.
				Class eventClass = Class.forName(event);
				ServerStartStopEvent eventExecutor = (ServerStartStopEvent) eventClass.newInstance();
				eventExecutor.serverStart();
			}
		}
	}
	
	/**
	 * 触发服务器关闭事件
	 * 
	 * @throws Exception
	 */
	public void fireServerStopEvent() throws Exception {
		if(events != null && events.size() > 0){
			for(String event : events){
				Class eventClass = Class.forName(event);
				ServerStartStopEvent eventExecutor = (ServerStartStopEvent) eventClass.newInstance();
				eventExecutor.serverStop();
			}
		}
	}

	public void setEvents(List<String> events) {
		this.events = events;
	}

	public List<String> getEvents() {
		return events;
	}
}
