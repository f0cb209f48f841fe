/*
 * Runs the login session service's concurrent-login check only on the login!login call and lets
 * every other request through unchanged. When the check fails, it sends HTTP error 903 and returns
 * an empty result, so the login action is not invoked.
 */
package com.galtenex.cocoon.platform.base.interceptor;

import com.galtenex.cocoon.core.utils.spring.SpringContextUtils;
import com.galtenex.cocoon.platform.security.service.LoginSessionService;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 并发登录检查拦截器
 */
public class ConcurrentLoginCheckInterceptor extends AbstractInterceptor {

	private static final long serialVersionUID = 5608799015123466393L;
	
	@Override
	public String intercept(ActionInvocation ai) throws Exception {
		String actionName = ai.getProxy().getActionName();
		String methodName = ai.getProxy().getMethod();
		
		LoginSessionService lsService = (LoginSessionService) SpringContextUtils.getBean("loginSessionService");
		HttpServletRequest request = (HttpServletRequest)ai.getInvocationContext().get("com.opensymphony.xwork2.dispatcher.HttpServletRequest");
		HttpServletResponse response = (HttpServletResponse)ai.getInvocationContext().get("com.opensymphony.xwork2.dispatcher.HttpServletResponse");
		
		// Both the action and the method must be named login; other methods of the login action
		// skip the check.
		if("login".equals(actionName) && "login".equals(methodName)) {
			boolean flag = lsService.concurrentLoginCheck();
			
			if (!flag) {
				return sendError(request, response, 903);
			}
		} 
		
		return ai.invoke();
	}
	
	/**
	 * Unlike the other interceptors here, the error is sent whether or not the request is Ajax.
	 */
	private String sendError(HttpServletRequest request, HttpServletResponse response, int code) throws Exception {
		response.sendError(code);
		return "";
	}
}
