/*
 * Checked exception for a failed concurrent-login check. The no-argument form carries a default
 * Chinese message. The single-string form also keeps its text in a field, which getMessage
 * prefers.
 */
package com.galtenex.cocoon.platform.security.exception;

import org.apache.commons.lang.StringUtils;

/**
 * 功能：并发登录检查未通过异常
 */
public class ConcurrentLoginCheckFailException extends Exception {

	private static final long serialVersionUID = -3859675788243496291L;
	
	/**
	 * 错误信息
	 */
	private String message;

	/**
	 * 构造函数
	 */
	public ConcurrentLoginCheckFailException() {
		super("已达到登录数量");
	}

	/**
	 * 构造函数
	 * 
	 * @param message
	 */
	public ConcurrentLoginCheckFailException(String message) {
		super(message);
		this.message = message;
	}

	/**
	 * 构造函数
	 */
	public ConcurrentLoginCheckFailException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * 构造函数
	 */
	public ConcurrentLoginCheckFailException(Throwable cause) {
		super(cause);
	}

	@Override
	public String getMessage() {
		// A non-blank stored message wins. Otherwise Throwable's message is used: the default
		// text, the text given with a cause, or cause.toString() for the cause-only constructor.
		return StringUtils.isBlank(message) ? super.getMessage() : message;
	}
}
