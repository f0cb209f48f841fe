/*
 * Response wrapper whose encodeURL delegates to WebUtils.encodeURL with UTF-8 instead of the
 * wrapped response's encoding. All other methods pass through to the wrapped response.
 */
package com.galtenex.cocoon.platform.base.filter;

import com.galtenex.cocoon.core.utils.web.WebUtils;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class XssHttpServletResponseWrapper extends HttpServletResponseWrapper{

    public XssHttpServletResponseWrapper(HttpServletResponse response) {
        super(response);
    }
    
    @Override
    public String encodeURL(String url) {
    	return WebUtils.encodeURL(url, "utf-8");
    }
    
}
