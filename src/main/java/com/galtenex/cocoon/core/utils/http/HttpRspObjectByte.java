/*
 * Holds an HTTP response whose body is kept as raw bytes, with the return code handed up to
 * HttpRspObject.
 */
package com.galtenex.cocoon.core.utils.http;

/**
 * HTTP响应数据为字节流的返回结果。
 */
public final class HttpRspObjectByte extends HttpRspObject {

	private byte[] responseBody;				// 返回的信息

	public HttpRspObjectByte(String returnCode) {
		super(returnCode);
	}

	public void setResponseBody(byte[] responseBody) {
		this.responseBody = responseBody;
	}

	public byte[] getResponseBody() {
		return responseBody;
	}

}
