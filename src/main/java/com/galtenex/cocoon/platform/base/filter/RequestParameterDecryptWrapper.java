/*
 * Decrypts every request parameter value except the four protocol keys with JSDesCoder.strDec,
 * then answers all parameter lookups from that map instead of from the wrapped request.
 */
package com.galtenex.cocoon.platform.base.filter;

import com.galtenex.cocoon.core.utils.security.coder.JSDesCoder;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.lang3.StringUtils;

/**
 * 请求参数解密包装类，参数值以DES解密（协议参数除外）
 */
public class RequestParameterDecryptWrapper extends HttpServletRequestWrapper {

	private Map<String, String[]> params;

	public RequestParameterDecryptWrapper(HttpServletRequest request, Map<String, String[]> params) {
		super(request);
		this.params = params;
		// Updates the caller's map in place through setValue, so the map must allow entry updates,
		// and the caller sees the decrypted values.
		for (Map.Entry<String, String[]> entry : params.entrySet()) {
			String key = entry.getKey();
			if ("OPER_USER".equals(key) || "ENCRYPT_MODE".equals(key) || "DIV_MODE".equals(key) || "OPER_DATA_SIGN".equals(key)) {
				continue;
			}
			// Cloned so the original String arrays keep their encrypted values.
			String[] values = entry.getValue().clone();
			for (int i = 0; i < values.length; i++) {
				if (StringUtils.isNotBlank(values[i])) {
					// Each one-character key gives one key block, so three DES passes run; a value
					// that is not hex throws NumberFormatException from this constructor.
					values[i] = JSDesCoder.strDec(values[i], "1", "2", "3");
				}
			}
			entry.setValue(values);
		}
	}

	@Override
	public String getParameter(String name) {
		String[] values = params.get(name);
		return values != null && values.length > 0 ? values[0] : null;
	}

	@Override
	public String[] getParameterValues(String name) {
		return params.get(name);
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		return Collections.unmodifiableMap(params);
	}

	@Override
	public Enumeration<String> getParameterNames() {
		return Collections.enumeration(params.keySet());
	}
}
