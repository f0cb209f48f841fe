/*
 * Reads the client's address from a servlet request and percent-encodes problem characters in
 * URLs.
 */
package com.galtenex.cocoon.core.utils.web;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * Web工具
 */
public final class WebUtils {

	private WebUtils(){}

	/**
	 * 取客户端IP: X-Forwarded-For的第一个地址, 否则为请求的远程地址; request为null返回null
	 */
	public static String getIpAddress(HttpServletRequest request) {
		if (request == null) {
			return null;
		}
		String ip = request.getHeader("X-Forwarded-For");
		if (StringUtils.isNotBlank(ip)) {
			// Only the first comma-separated entry is kept, trimmed: "A, B" gives "A". A blank
			// header falls back to getRemoteAddr.
			return ip.split(",")[0].trim();
		}
		return request.getRemoteAddr();
	}

	/**
	 * 对URL中的空白、非ASCII字符及 &lt; &gt; " ' ` 按字符集做百分号编码, 其余字符保持不变
	 */
	public static String encodeURL(String url, String charset) {
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < url.length(); ) {
				int cp = url.codePointAt(i);
				String ch = new String(Character.toChars(cp));
				// With UTF-8, "a b中" becomes "a%20b%E4%B8%AD"; '%' passes through unchanged.
				if (cp <= 0x20 || cp >= 0x7F || "<>\"'`".indexOf(cp) >= 0) {
					for (byte b : ch.getBytes(charset)) {
						sb.append('%').append(String.format("%02X", b & 0xFF));
					}
				} else {
					sb.append(ch);
				}
				// Stepping by the UTF-16 length keeps a surrogate pair together as one code point.
				i += ch.length();
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
		return sb.toString();
	}

}
