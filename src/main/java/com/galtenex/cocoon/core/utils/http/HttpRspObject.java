/*
 * Holds the outcome of one HTTP helper call: a return code that HttpUtils fills from
 * ReturnCodeUtils, and the request parameters rendered as text.
 */
package com.galtenex.cocoon.core.utils.http;

/**
 * HTTP请求返回
 * 
 * <pre>
 * 所有Http请求方法的返回结果父类。
 * </pre>
 * 
 */
public class HttpRspObject {

	private String returnCode;			// 返回代码
	/**
	 * The parameter map joined as "a=1&b=2", not URL-encoded by HttpUtils. It is an empty string
	 * when the call had no parameters.
	 */
	private String params;				// 请求参数
	
	public HttpRspObject(){}
	
	public HttpRspObject(String returnCode) {
		super();
		this.returnCode = returnCode;
	}
	
	public HttpRspObject(String returnCode, String params) {
		super();
		this.returnCode = returnCode;
		this.params = params;
	}

	public String getReturnCode() {
		return returnCode;
	}
	
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
	
	public String getParams() {
		return params;
	}
	
	public void setParams(String params) {
		this.params = params;
	}
	
}
