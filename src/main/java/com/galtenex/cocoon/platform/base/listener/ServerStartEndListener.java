/*
 * Forwards servlet context start and stop to the serverStartStopEventRegister bean from the Spring
 * context, which fires its start or stop event.
 */
package com.galtenex.cocoon.platform.base.listener;

import com.galtenex.cocoon.core.utils.spring.SpringContextUtils;
import com.galtenex.cocoon.platform.base.event.ServerStartStopEventRegister;
import com.galtenex.cocoon.platform.util.ExceptionUtils;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * 监听服务器的启动和停止
 */
public class ServerStartEndListener implements ServletContextListener {

	public void contextDestroyed(ServletContextEvent ctx) {
		final ServerStartStopEventRegister serverStartStopEventRegister = (ServerStartStopEventRegister) SpringContextUtils.getBean("serverStartStopEventRegister");
		// An exception from firing the event is printed and logged, not rethrown, so context
		// shutdown goes on. The bean lookup itself sits outside the try.
		try {
			serverStartStopEventRegister.fireServerStopEvent();
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionUtils.logException(e);
		}
	}

	public void contextInitialized(ServletContextEvent ctx) {
		final ServerStartStopEventRegister serverStartStopEventRegister = (ServerStartStopEventRegister) SpringContextUtils.getBean("serverStartStopEventRegister");
		// On startup a failing start event is handled the same way and does not stop context
		// initialization.
		try {
			serverStartStopEventRegister.fireServerStartEvent();
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionUtils.logException(e);
		}
	}
}
