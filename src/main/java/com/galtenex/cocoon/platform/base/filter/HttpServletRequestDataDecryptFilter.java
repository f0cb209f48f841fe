/*
 * Screens requests before they reach the filter chain. When a request is marked for encryption,
 * its parameters are copied and the request is wrapped in RequestParameterDecryptWrapper for later
 * filters and servlets. When a request is marked for signing, its parameters are sorted by name,
 * joined, hashed with MD5 and compared with OPER_DATA_SIGN; a mismatch ends the request with
 * status 801. The configured action lists live in static fields set by init, so every instance
 * shares them.
 */
package com.galtenex.cocoon.platform.base.filter;

import com.galtenex.cocoon.core.utils.security.SecurityUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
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
 * 请求解密过滤器类，对请求地址进行分类过滤并对数据进行解密操作
 *
 */

public class HttpServletRequestDataDecryptFilter implements Filter {

	/**
	 * 需要解密的action
	 */
	private static String encryptIncludeActions;
	
	/**
	 * 需要签名验证的action
	 */
	private static String divIncludeActions;
	
	public void init(FilterConfig filterConfig) throws ServletException {
		// Each list is matched by substring against the servlet path, so one comma-separated
		// string of action paths works.
		encryptIncludeActions = filterConfig.getInitParameter("encryptIncludeActions");
		divIncludeActions = filterConfig.getInitParameter("divIncludeActions");
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest) request;
		if(isEncrypt(req)){
			// The parameters are copied into a HashMap because the servlet container's parameter
			// map is immutable.
			Map<String, String[]> paramMap = new HashMap<String, String[]>(request.getParameterMap());
			request = new RequestParameterDecryptWrapper(req, paramMap);
		}
		if(isDIV(req)){
			// The signature is computed from the parameters of the original req, not from the
			// decrypting wrapper.
			Enumeration params = req.getParameterNames();
			String queryStr = "";
            while (params.hasMoreElements()) {
                String key = (String) params.nextElement();
                String value = req.getParameter(key);
                // The control parameters are left out of the signed text.
                if(!"OPER_DATA_SIGN".equals(key) && !"ENCRYPT_MODE".equals(key) && !"DIV_MODE".equals(key) && !"OPER_USER".equals(key)){
                	queryStr = new StringBuilder(String.valueOf(queryStr)).append(key).append("=").append(value).append("&").toString();
                }
            }
            // If no signable parameters remain, the signature check is skipped and the request
            // passes.
            if (StringUtils.isNotBlank(queryStr)) {
                queryStr = queryStr.substring(0, (queryStr.length() - 1));
                String[] kvs = queryStr.split("&");
                // 按参数名(忽略大小写)排序后计算签名
                Arrays.sort(kvs, new Comparator<String>() {
                	public int compare(String o1, String o2) {
                		// Keys are compared in lower case, so b=2, A=1 are joined as "A=1&b=2".
                		String k1 = o1.split("=")[0].toLowerCase();
                        String k2 = o2.split("=")[0].toLowerCase();
                        return k1.compareTo(k2);
                	}
				});
                queryStr = "";
                for (int i = 0; i < kvs.length; i++) {
                	String kv = kvs[i];
                	// This drops any pair whose text contains OPER_DATA_SIGN, whether in the key
                	// or in the value.
                	if(!kv.contains("OPER_DATA_SIGN")) {
                		queryStr = new StringBuilder(String.valueOf(queryStr)).append(kv).append("&").toString();
                	}
                }                
                queryStr = queryStr.substring(0, (queryStr.length() - 1));
                // The digest is lowercased and compared exactly, so the client must send the sign
                // in lower case.
                String sign = SecurityUtils.encryptMD5(queryStr).toLowerCase();
                if (!sign.equals(req.getParameter("OPER_DATA_SIGN"))) {
                    HttpServletResponse resp = (HttpServletResponse) response;
                    // 801 is a non-standard status, and the chain is not called.
                    resp.sendError(801);
                    return;
                }
            }
		}
		chain.doFilter(request, response);
	}

	public void destroy() {
	}
	
	private boolean isEncrypt(HttpServletRequest request){
		String requestUrl = request.getServletPath();
		// The leading slash is removed, so "/user.action" is matched as "user.action" against the
		// configured list.
		requestUrl = requestUrl.startsWith("/") ? requestUrl.substring(1, requestUrl.length()) : requestUrl;
		if(StringUtils.isNotBlank(request.getParameter("ENCRYPT_MODE")) || (StringUtils.isNotBlank(encryptIncludeActions) && encryptIncludeActions.contains(requestUrl))){
			return true;
		}
		return false;
	}
	
	private boolean isDIV(HttpServletRequest request){
		String requestUrl = request.getServletPath();
		requestUrl = requestUrl.startsWith("/") ? requestUrl.substring(1, requestUrl.length()) : requestUrl;
		// Signing is required when DIV_MODE is present, when any OPER_DATA_SIGN is sent, or when
		// the path is listed.
		if(StringUtils.isNotBlank(request.getParameter("DIV_MODE")) || StringUtils.isNotBlank(request.getParameter("OPER_DATA_SIGN")) || (StringUtils.isNotBlank(divIncludeActions) && divIncludeActions.contains(requestUrl))){
			return true;
		}
		return false;
	}
}
