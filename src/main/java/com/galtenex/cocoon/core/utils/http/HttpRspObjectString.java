/*
 * Adds a text response body to the base result. HttpUtils sets it only when the server answers
 * with status 200, and the download helper never sets it.
 */
package com.galtenex.cocoon.core.utils.http;

/**
 * HTTP响应数据为字符串的返回结果。
 */
public final class HttpRspObjectString extends HttpRspObject {

	private String responseBody;				// 返回的信息
	
	public HttpRspObjectString(){}

	public HttpRspObjectString(String returnCode) {
		super(returnCode);
	}
	
	public HttpRspObjectString(String returnCode, String params) {
		super(returnCode, params);
	}

	public void setResponseBody(String responseBody) {
		this.responseBody = responseBody;
	}

	public String getResponseBody() {
		return responseBody;
	}
	
}
