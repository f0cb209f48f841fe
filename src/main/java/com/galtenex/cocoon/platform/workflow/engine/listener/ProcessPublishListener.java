/*
 * Declares the single no-argument callback that fireProcessPublishEvent calls for the listener
 * registered under a process name.
 */
package com.galtenex.cocoon.platform.workflow.engine.listener;

/**
 * 流程发布监听
 * 
 * 　　流程发布后回调，可进行用户自定义的一些业务操作。
 */
public interface ProcessPublishListener {

	void processPublished();

}
