/*
 * Diverts everything written through either the stream or the writer into one in-memory byte
 * buffer instead of the real response; getResponseData returns those bytes.
 */
package com.galtenex.cocoon.platform.base.filter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * 响应包装类，缓存输出内容，由LogFilter记录并写回原响应
 */
public class ResponseWrapper extends HttpServletResponseWrapper {

	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	private ServletOutputStream out;

	private PrintWriter writer;

	public ResponseWrapper(HttpServletResponse response) {
		super(response);
	}

	@Override
	public ServletOutputStream getOutputStream() throws IOException {
		if (out == null) {
			out = new ServletOutputStream() {
				@Override
				public void write(int b) throws IOException {
					buffer.write(b);
				}
			};
		}
		return out;
	}

	@Override
	public PrintWriter getWriter() throws IOException {
		if (writer == null) {
			// The encoding is read only on the first call, so a charset set on the response later
			// does not change this writer.
			writer = new PrintWriter(new OutputStreamWriter(buffer, getCharacterEncoding()));
		}
		return writer;
	}

	@Override
	public void flushBuffer() throws IOException {
		// Flushes only into the buffer; nothing reaches the client from here.
		if (writer != null) {
			writer.flush();
		}
	}

	/**
	 * 缓存的响应内容
	 */
	public byte[] getResponseData() {
		// Flushing first moves characters still held in the writer and its encoder into the
		// buffer, so recent writer output is included.
		if (writer != null) {
			writer.flush();
		}
		return buffer.toByteArray();
	}
}
