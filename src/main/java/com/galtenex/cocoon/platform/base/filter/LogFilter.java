/*
 * Records an operation log entry around each request. For a logged-in user, the request is logged
 * only when its path maps to a module in the MODULE_WITH_LOG_CACHE cache, or when the path is
 * logout.action. For an anonymous request, only login.action is logged. The entry is built and
 * saved in the finally block after the chain runs, so it is also written when the chain throws.
 * When the logResponse init parameter is "true", the response is buffered through ResponseWrapper,
 * stored in the log, and then copied to the real response.
 */
package com.galtenex.cocoon.platform.base.filter;

import com.galtenex.cocoon.core.cache.SimpleCacheSupport;
import com.galtenex.cocoon.core.dict.SessionLoginUser;
import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.core.utils.spring.SpringContextUtils;
import com.galtenex.cocoon.core.utils.time.ext.TimeUtils;
import com.galtenex.cocoon.core.utils.web.WebUtils;
import com.galtenex.cocoon.platform.cache.CacheInitializer;
import com.galtenex.cocoon.platform.log.model.Log;
import com.galtenex.cocoon.platform.module.model.Module;
import com.galtenex.cocoon.platform.user.model.User;
import com.galtenex.cocoon.platform.util.WebContextUtils;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * 请求过滤器，对请求地址进行匹配并记录操作日志
 *
 */

public class LogFilter implements Filter {
	
	/**
	 * Static flag set in init and shared by all instances.
	 */
	private static boolean logResponse = false;
	
	/**
	 * The bean is resolved when the class initializes, so the Spring context must exist before
	 * this filter loads.
	 */
	private static final ModelService<Log> logService = (ModelService<Log>) SpringContextUtils.getBean("modelService");
	
	public void destroy() {
	}

	public void doFilter(ServletRequest req, ServletResponse rsp, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) rsp;
		ResponseWrapper respWrapper = null;
		
		String servletPath = "";
		String requestPath = "";
		String requestParams = "";
		User loginUser = (User) request.getSession().getAttribute(SessionLoginUser.SESSION_LOGIN_USER.name());
		String username = "";
		String realName = loginUser != null ? loginUser.getRealName() : "";
		Module module = null;
		Date startTime = null;
		boolean needLog = false;
		// True when the session holds a login user; the login branch below can also set it.
		boolean canLog = request.getSession().getAttribute(SessionLoginUser.SESSION_LOGIN_USER.name()) != null;
		
		try {
			servletPath = request.getServletPath();
			requestPath = servletPath.startsWith("/") ? servletPath.substring(1) : servletPath;
			if(canLog) {
				Map<String, Module> moduleMap = (Map<String, Module>) SimpleCacheSupport.getFromCache(CacheInitializer.MODULE_WITH_LOG_CACHE);
				// With a missing or empty cache, a logged-in user's requests are not logged, and
				// that includes logout.
				if(moduleMap != null && moduleMap.size() > 0){
					module = moduleMap.get(requestPath);
					if(module != null){
						needLog = true;
						requestParams = WebContextUtils.getRequestParams(request);
					}else{
						if(requestPath.equals("logout.action")){
							// Read before the chain runs. In finally, a blank username falls back
							// to the session value.
							username = (String) request.getSession().getAttribute(SessionLoginUser.SESSION_LOGIN_USER_NAME.name());
							needLog = true;
						}
					}
				}
			}else{
				if(requestPath.equals("login.action")){
					needLog = true;
					canLog = true;
					// For login the username comes from the submitted model.username parameter.
					username = request.getParameter("model.username");
				}
			}
			
			if(logResponse){
				respWrapper = new ResponseWrapper(response);
			}
			// Timing starts just before the chain, so the filter's own lookups are not counted.
			startTime = TimeUtils.now();
			chain.doFilter(request, respWrapper == null ? response : respWrapper);
			
		} catch (Exception e) {
			throw e;
		} finally {
			Log log = null;
			if(canLog && needLog){
				Date endTime = TimeUtils.now();
				log = new Log();
				log.setStartTime(TimeUtils.datetimeToString(startTime));
				log.setEndTime(TimeUtils.datetimeToString(endTime));
				log.setOperTimes(TimeUtils.differentTime(endTime, startTime));
				log.setRequestPath(servletPath);
				log.setRequestParams(requestParams);
				log.setUserIP(WebUtils.getIpAddress(request));
				log.setUsername(StringUtils.isBlank(username) ? (String) request.getSession().getAttribute(SessionLoginUser.SESSION_LOGIN_USER_NAME.name()) : username);
				String logDesc = (String) request.getAttribute("__LOG_DESC__");
				// Uses the module name if there is one. Otherwise it uses "登录" or "退出" when the
				// path contains login.action or logout.action, and an empty string in any other
				// case.
				log.setOperModule(module != null ? module.getModuleName() : (log.getRequestPath().contains("login.action") ? "登录" : (log.getRequestPath().contains("logout.action") ? "退出" : "")));
				// An action can set the request attribute __LOG_DESC__ to override the text.
				// Otherwise, with realName "管理员" and module description "新增用户", the text is "管理员
				// 执行了【新增用户】操作".
				if(StringUtils.isNotBlank(logDesc)){
					log.setLogDesc(logDesc);
				}else{
					if(module != null && StringUtils.isNotBlank(module.getModuleDesc())){
						log.setLogDesc(new StringBuilder(String.valueOf(StringUtils.isNotBlank(realName) ? realName : log.getUsername())).append(" 执行了【").append(module.getModuleDesc()).append("】操作").toString());
					}
				}
			}
			
			if(logResponse){
				byte[] data = respWrapper.getResponseData();
				if(canLog && needLog){
					// The bytes are decoded with the platform default charset.
					log.setResponseParams(new String(data));
				}
				if (data.length > 0) {
					// The buffered body reaches the client only through this write.
					response.getOutputStream().write(data);
				}
			}
			if(canLog && needLog){
				// The entry is saved after the response body has been written.
				logService.saveOrUpdate(log);
			}
		}
	}

	public void init(FilterConfig config) throws ServletException {
		// Only the exact string "true" turns response logging on; anything else, including a
		// missing parameter, leaves it off.
		logResponse = "true".equals(config.getInitParameter("logResponse"));
	}

}
