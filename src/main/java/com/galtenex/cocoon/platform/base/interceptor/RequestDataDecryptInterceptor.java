/*
 * Decrypts incoming request parameters for selected action/method pairs before Struts binds them
 * to the action. intercept copies the servlet parameter map and replaces each non-blank value
 * except OPER_USER with the result of JSDesCoder.strDec. It installs the copy as the invocation's
 * parameters and only then calls ai.invoke(). isInclude chooses the pairs, here only action "dict"
 * with method "query".
 */
package com.galtenex.cocoon.platform.base.interceptor;

import com.galtenex.cocoon.core.utils.security.coder.JSDesCoder;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.dispatcher.HttpParameters;

/**
 * 请求数据解密拦截器
 */
public class RequestDataDecryptInterceptor extends AbstractInterceptor {

	private static final long serialVersionUID = 5608799015123466393L;

	/**
	 * 需要进行拦截的ACTION
	 */
	private static String[] INCLUDE_ACTION = { "dict" };

	/**
	 * 需要进行拦截的METHOD
	 */
	private static String[] INCLUDE_METHOD = { "query" };

	@Override
	public String intercept(ActionInvocation ai) throws Exception {
		String actionName = ai.getProxy().getActionName();
		String methodName = ai.getProxy().getMethod();

		HttpServletRequest request = (HttpServletRequest) ai.getInvocationContext()
				.get("com.opensymphony.xwork2.dispatcher.HttpServletRequest");
		HttpServletResponse response = (HttpServletResponse) ai.getInvocationContext()
				.get("com.opensymphony.xwork2.dispatcher.HttpServletResponse");

		if (isInclude(actionName, methodName)) {
			@SuppressWarnings("unchecked")
			Map<String, Object> requestParamMap = new HashMap<String, Object>(request.getParameterMap());
			if (requestParamMap != null && requestParamMap.size() > 0) {
				for (String param : requestParamMap.keySet()) {
					// 客户端操作用户
					if ("OPER_USER".equals(param)) {
						// The client operating user is passed through unchanged.
						continue;
					}

					Object obj = requestParamMap.get(param);

					// Array values are decrypted element by element into a new String array of the
					// same length; null elements become "" and blank ones stay as they are.
					if (obj instanceof Object[]) {
						Object[] objs = (Object[]) obj;
						String[] decryptedParams = new String[objs.length];
						int i = 0;
						for (Object o : objs) {
							String value = o != null ? String.valueOf(o) : "";
							decryptedParams[i++] = StringUtils.isNotBlank(value) ? JSDesCoder.strDec(value, "1", "2", "3") : value;
						}
						requestParamMap.put(param, decryptedParams);
					} else {
						// A blank scalar value is left in the map unchanged.
						String value = obj != null ? String.valueOf(obj) : "";

						if (StringUtils.isNotBlank(value)) {
							requestParamMap.put(param, JSDesCoder.strDec(value, "1", "2", "3"));
						}
					}
				}
				// 解密后的参数交给Struts绑定
				ai.getInvocationContext().setParameters(HttpParameters.create(requestParamMap).build());
			}
		}

		return ai.invoke();
	}

	/**
	 * True only when the action matches an INCLUDE_ACTION entry and the method matches an
	 * INCLUDE_METHOD entry; the outer loop stops at the first matching action.
	 */
	public boolean isInclude(String actionName, String methodName) {
		boolean flag = false;
		for (String includeActionName : INCLUDE_ACTION) {
			if (includeActionName.equals(actionName)) {
				for (String includeMethod : INCLUDE_METHOD) {
					if (includeMethod.equals(methodName)) {
						flag = true;
						break;
					}
				}
				break;
			}
		}
		return flag;
	}
}
