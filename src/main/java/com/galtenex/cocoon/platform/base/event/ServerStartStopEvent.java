package com.galtenex.cocoon.platform.base.event;

/**
 * 服务器启动/关闭事件接口
 */
public interface ServerStartStopEvent {

	/**
	 * 服务器启动事件
	 */
	void serverStart();
	
	/**
	 * 服务器关闭事件
	 */
	void serverStop();
}
