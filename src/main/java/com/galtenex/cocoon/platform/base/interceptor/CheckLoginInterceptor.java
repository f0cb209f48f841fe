/*
 * Rejects requests to any action other than login!login unless three checks pass: the session
 * holds a logged-in user, the login session service validates the request, and any OPER_USER
 * parameter matches that user's username. The checks run in that order, and the first failure ends
 * the request: no user gives code 999, a failed validation gives 902, and a mismatched OPER_USER
 * gives 904. sendError turns the code into an HTTP error with an empty result for Ajax requests,
 * and into the input result otherwise.
 */
package com.galtenex.cocoon.platform.base.interceptor;

import com.galtenex.cocoon.core.dict.SessionLoginUser;
import com.galtenex.cocoon.core.utils.spring.SpringContextUtils;
import com.galtenex.cocoon.platform.security.service.LoginSessionService;
import com.galtenex.cocoon.platform.user.model.User;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * 登录检查拦截器
 */
public class CheckLoginInterceptor extends AbstractInterceptor {

	private static final long serialVersionUID = 5608799015123466393L;
	
	/*
	* 不进行拦截的ACTION
	*/
	private static String [] EXCLUDE_ACTION={"login"};
	
	/*
	* 不进行拦截的METHOD
	*/
	private static String [] EXCLUDE_METHOD={"login"};

	@Override
	public String intercept(ActionInvocation ai) throws Exception {
		String actionName=ai.getProxy().getActionName();
		String methodName=ai.getProxy().getMethod();
		
		// The service bean is looked up from the Spring context on every call, excluded actions
		// included.
		LoginSessionService lsService = (LoginSessionService) SpringContextUtils.getBean("loginSessionService");
		HttpServletRequest request = (HttpServletRequest)ai.getInvocationContext().get("com.opensymphony.xwork2.dispatcher.HttpServletRequest");  
		HttpServletResponse response = (HttpServletResponse)ai.getInvocationContext().get("com.opensymphony.xwork2.dispatcher.HttpServletResponse");  
		
		if(!isExclude(actionName, methodName)){
			User user = (User) ai.getInvocationContext().getSession().get(SessionLoginUser.SESSION_LOGIN_USER.name());
			
			if (user == null) {
				return sendError(request, response, 999);	
			}
			
			boolean flag = lsService.validateLoginSession(request);
			if (!flag) {
				return sendError(request, response, 902);
			}
			
			String clientOperUser = request.getParameter("OPER_USER");
			// A blank or absent OPER_USER passes; only a supplied value that differs from the
			// session user's username is rejected.
			if (StringUtils.isNotBlank(clientOperUser) && !clientOperUser.equals(user.getUsername())) {
				return sendError(request, response, 904);
			}
		}
		
		return ai.invoke();
	}
	
	private String sendError(HttpServletRequest request, HttpServletResponse response, int code) throws Exception {
		// For non-Ajax requests the code is dropped and the input result is returned instead.
		boolean isAjax = StringUtils.isNotBlank(request.getHeader("x-requested-with"));
		if (isAjax) {
			response.sendError(code);
			return "";
	    } 
		
		return "input";
	}
	
	public boolean isExclude(String actionName, String methodName) {
        boolean flag = false;
        for (String excludeActionName : EXCLUDE_ACTION) {
            if(excludeActionName.equals(actionName)){
                for(String excludeMethod:EXCLUDE_METHOD){
                    if(excludeMethod.equals(methodName)){
                        flag=true;
                        break;
                    }
                }
                break;
            }
        }
        return flag;
    }
}
