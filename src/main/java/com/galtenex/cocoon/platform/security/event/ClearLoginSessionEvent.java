/*
 * On server stop, fetches the loginSessionService bean from the Spring context and asks it to
 * clear login sessions. Server start does nothing.
 */
package com.galtenex.cocoon.platform.security.event;

import com.galtenex.cocoon.core.utils.spring.SpringContextUtils;
import com.galtenex.cocoon.platform.base.event.ServerStartStopEvent;
import com.galtenex.cocoon.platform.security.service.LoginSessionService;
import com.galtenex.cocoon.platform.util.ExceptionUtils;

/**
 * 功能：服务停止时清除登录会话
 */
public class ClearLoginSessionEvent implements ServerStartStopEvent {

    @Override
    public void serverStart() {
    }

    @Override
    public void serverStop() {
        // Looked up on each call instead of kept in a field. The cast throws ClassCastException if
        // the bean with that name has another type.
        LoginSessionService loginSessionService = (LoginSessionService) SpringContextUtils
            .getBean("loginSessionService");
        // Any exception from clearing is logged and swallowed, so serverStop itself does not throw
        // it.
        try {
            loginSessionService.clearLoginSession();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }
}
