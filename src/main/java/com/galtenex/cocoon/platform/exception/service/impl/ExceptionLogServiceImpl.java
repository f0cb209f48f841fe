/*
 * Turns a caught exception into a new ExceptionLog and persists it with saveOrUpdate. The record
 * is stamped with the current time, the logged-in user, the client IP, the servlet path, the
 * request parameters and the full stack trace.
 */
package com.galtenex.cocoon.platform.exception.service.impl;

import com.galtenex.cocoon.core.service.AbstractModelService;
import com.galtenex.cocoon.core.utils.time.ext.TimeUtils;
import com.galtenex.cocoon.core.utils.web.WebUtils;
import com.galtenex.cocoon.platform.exception.model.ExceptionLog;
import com.galtenex.cocoon.platform.exception.service.ExceptionLogService;
import com.galtenex.cocoon.platform.util.ExceptionUtils;
import com.galtenex.cocoon.platform.util.WebContextUtils;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("exceptionLogService")
@Scope("singleton")
public class ExceptionLogServiceImpl extends AbstractModelService<ExceptionLog>  implements ExceptionLogService {

	@Override
	public void logException(Exception e) {
		ExceptionLog excpLog = new ExceptionLog();
		excpLog.setHappenTime(TimeUtils.datetimeToString(TimeUtils.now()));
		excpLog.setUsername(WebContextUtils.getLoginUserName());
		// The IP, the path and the parameters all come from the request returned by
		// WebContextUtils.getRequest, which is fetched again for each of them.
		excpLog.setUserIP(WebUtils.getIpAddress(WebContextUtils.getRequest()));
		excpLog.setRequestPath(WebContextUtils.getRequest().getServletPath());
		excpLog.setRequestParams(WebContextUtils.getRequestParams(WebContextUtils.getRequest()));
		excpLog.setExceptionInfo(ExceptionUtils.getFullStackTrace(e));

		saveOrUpdate(excpLog);
	}

}
