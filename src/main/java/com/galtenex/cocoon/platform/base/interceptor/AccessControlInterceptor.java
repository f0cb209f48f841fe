/*
 * Blocks requests to URL-mapped modules that the session user has not been granted, before the
 * action runs. intercept skips the check for excluded action/method pairs and for superusers
 * (session flag "1"). It denies users whose rights string is blank, then looks up the servlet path
 * in the cached URL-to-module map and checks that module's id against the comma-separated rights.
 * Denials are logged with the user's real name; permitted requests continue through ai.invoke().
 */
package com.galtenex.cocoon.platform.base.interceptor;

import com.galtenex.cocoon.core.cache.SimpleCacheSupport;
import com.galtenex.cocoon.core.dict.SessionLoginUser;
import com.galtenex.cocoon.platform.cache.CacheInitializer;
import com.galtenex.cocoon.platform.log.utils.LogUtil;
import com.galtenex.cocoon.platform.module.model.Module;
import com.galtenex.cocoon.platform.user.model.User;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * 访问控制拦截器
 */
public class AccessControlInterceptor extends AbstractInterceptor {

	private static final long serialVersionUID = 5608799015123466393L;
	private static final String ACCESS_DENIED = "access_denied";
	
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
		
		HttpServletRequest request = (HttpServletRequest)ai.getInvocationContext().get("com.opensymphony.xwork2.dispatcher.HttpServletRequest");  
		HttpServletResponse response = (HttpServletResponse)ai.getInvocationContext().get("com.opensymphony.xwork2.dispatcher.HttpServletResponse");  
		
		if(!isExclude(actionName, methodName)){
			String isSuper = (String)ai.getInvocationContext().getSession().get(SessionLoginUser.SESSION_IS_SUPER.name());
			String opRights = (String)ai.getInvocationContext().getSession().get(SessionLoginUser.SESSION_LOGIN_USER_OP_RIGHTS.name());
			User loginUser = (User) request.getSession().getAttribute(SessionLoginUser.SESSION_LOGIN_USER.name());
			
			if (!"1".equals(isSuper)) {
				// A null, empty or whitespace-only rights string denies every non-excluded request
				// from a non-superuser, even for URLs that map to no module.
				if (!StringUtils.isNotBlank(opRights)) {
					LogUtil.logDetail(loginUser != null ? loginUser.getRealName() : "","用户未被授予任何权限，进行越权访问尝试，操作被禁止");
					return ACCESS_DENIED;
				}
				
				String requestUrl = request.getServletPath();
				// Map keys are matched without the leading slash, so a servlet path "/a/b" is
				// looked up as "a/b".
				if (requestUrl.startsWith("/")) {
					requestUrl = requestUrl.substring(1, requestUrl.length());
				}
				
				@SuppressWarnings("unchecked")
				Map<String, Module> moduleWithUrlPrivilegMap = (Map<String, Module>)SimpleCacheSupport.getFromCache(CacheInitializer.MODULE_WITH_PRIVILEGE_CACHE);
				Module module = moduleWithUrlPrivilegMap.get(requestUrl);
				
				// URLs with no module entry pass. The prepended comma lets the first id match, and
				// each id must be followed by a comma: rights "3,7," become ",3,7,", which
				// contains ",7," for module 7 but not ",8," for module 8.
				if (module != null && !("," + opRights).contains("," + module.getId() + ",")) {
					// Any non-blank x-requested-with header counts as AJAX; such callers get
					// status 901 through sendError and an empty result string instead of the
					// access_denied result.
					boolean isAjax = StringUtils.isNotBlank(request.getHeader("x-requested-with"));
					LogUtil.logDetail(loginUser != null ? loginUser.getRealName() : "","进行越权访问尝试，功能【"+module.getModuleName() + "】，操作被禁止");
					
					if (!isAjax) {
						return ACCESS_DENIED;
					} else {
						response.sendError(901);
						return "";
					}
					
				}
			}
		}
		
		return ai.invoke();
	}
	
	 /**
	  * True only when the action name equals an EXCLUDE_ACTION entry and the method equals an
	  * EXCLUDE_METHOD entry; the outer loop stops at the first matching action.
	  */
	 public boolean isExclude(String actionName,String methodName){
	        boolean flag=false;
	        for(String excludeActionName:EXCLUDE_ACTION){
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
