/*
 * Reads the current Struts request and the logged-in user's session attributes, and returns null
 * when called outside a request. Every session lookup goes through getSessionAttribute, which
 * never creates a session. Each getter only casts whatever was stored under its SessionLoginUser
 * key. getRequestParams builds a loggable query string with password values masked.
 */
package com.galtenex.cocoon.platform.util;

import com.galtenex.cocoon.core.dict.SessionLoginUser;
import com.galtenex.cocoon.platform.user.model.User;
import com.opensymphony.xwork2.ActionContext;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;

/**
 * WebContextUtils<br>
 * 当前请求及登录用户信息工具类，请求之外（定时任务、启动时）返回null<br>
 * 公共无参构造及无参方法供数据权限表达式 :getXxx() 反射调用
 */
public class WebContextUtils {

	public WebContextUtils() {
	}

	/**
	 * 当前请求，不在Struts请求中时为null
	 */
	public static HttpServletRequest getRequest() {
		return ActionContext.getContext() != null ? ServletActionContext.getRequest() : null;
	}

	private static Object getSessionAttribute(SessionLoginUser key) {
		HttpServletRequest request = getRequest();
		// getSession(false) returns null instead of creating a session, so a visitor who never
		// logged in gets null rather than a new empty session.
		HttpSession session = request != null ? request.getSession(false) : null;
		// Attributes are keyed by the enum constant's name(), e.g. "SESSION_LOGIN_USER".
		return session != null ? session.getAttribute(key.name()) : null;
	}

	public static User getLoginUser() {
		return (User) getSessionAttribute(SessionLoginUser.SESSION_LOGIN_USER);
	}

	public static String getLoginUserName() {
		return (String) getSessionAttribute(SessionLoginUser.SESSION_LOGIN_USER_NAME);
	}

	public static String getLoginUserOpRights() {
		return (String) getSessionAttribute(SessionLoginUser.SESSION_LOGIN_USER_OP_RIGHTS);
	}

	@SuppressWarnings("unchecked")
	public static Map<String, List<Map<String, String>>> getLoginUserDataRights() {
		return (Map<String, List<Map<String, String>>>) getSessionAttribute(SessionLoginUser.SESSION_LOGIN_USER_DATA_RIGHTS);
	}

	/**
	 * 请求参数串 key=value&key=value，密码参数以******代替
	 */
	public static String getRequestParams(HttpServletRequest request) {
		StringBuilder params = new StringBuilder();
		if (request != null) {
			for (Object key : request.getParameterMap().keySet()) {
				String name = (String) key;
				// Multiple values for one name are joined with commas, so a=1&a=2 becomes a=1,2.
				String value = StringUtils.join(request.getParameterValues(name), ",");
				if (params.length() > 0) {
					params.append("&");
				}
				// Masking matches any name containing "password" in any letter case, e.g.
				// model.Password or newPassword; for those names the joined value is computed but
				// not used.
				params.append(name).append("=").append(name.toLowerCase().contains("password") ? "******" : value);
			}
		}
		return params.toString();
	}
}
