/*
 * Runs a node event handler, named by its fully qualified class name, against the process context.
 */
package com.galtenex.cocoon.platform.workflow.engine.process.event;

import com.galtenex.cocoon.platform.workflow.engine.exception.ProcessEventExecutionException;
import com.galtenex.cocoon.platform.workflow.engine.process.ProcessContext;
import com.galtenex.cocoon.platform.workflow.engine.process.event.handler.ProcessEventHandler;

import org.apache.commons.lang.StringUtils;

public class EventExecutor {

	public static void execute(String eventClassName,ProcessContext context) throws ProcessEventExecutionException {
		// A null or blank name means no event is configured, so the call does nothing.
		if(StringUtils.isNotBlank(eventClassName)) {
			try {
				Class<?> eventClass = Class.forName(eventClassName);
				
				// The class needs an accessible no-argument constructor and must implement
				// ProcessEventHandler, and a new instance is made on each call. Load and creation
				// errors are wrapped in ProcessEventExecutionException, while a class of the wrong
				// type throws an unwrapped ClassCastException.
				ProcessEventHandler eventInstance = (ProcessEventHandler) eventClass.newInstance();
				
				eventInstance.fireEvent(context);
			} catch (ClassNotFoundException e) {
				throw new ProcessEventExecutionException("流程事件类不存在",e);
			} catch (InstantiationException e) {
				throw new ProcessEventExecutionException("流程事件实例创建失败",e);
			} catch (IllegalAccessException e) {
				throw new ProcessEventExecutionException("流程事件实例创建失败",e);
			}
			
		}
	}

}
