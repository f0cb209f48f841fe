/*
 * Checked exception for a failure to record a login session. The no-argument form supplies a
 * default Chinese message. The single-string form also stores its text in a field, which takes
 * priority in getMessage.
 */
package com.galtenex.cocoon.platform.security.exception;

import org.apache.commons.lang.StringUtils;

/**
 * 功能：登录会话记录失败
 */
public class LoginSessionFailException extends Exception {

	private static final long serialVersionUID = 7396644295948510724L;
	
	/**
	 * 错误信息
	 */
	private String message;

	/**
	 * 构造函数
	 */
	public LoginSessionFailException() {
		super("登录会话记录失败");
	}

	/**
	 * 构造函数
	 * 
	 * @param message
	 */
	public LoginSessionFailException(String message) {
		super(message);
		this.message = message;
	}

	/**
	 * 构造函数
	 */
	public LoginSessionFailException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * 构造函数
	 */
	public LoginSessionFailException(Throwable cause) {
		super(cause);
	}

	@Override
	public String getMessage() {
		// For the cause-only constructor, the fallback message is cause.toString(), or null when
		// the cause is null.
		return StringUtils.isBlank(message) ? super.getMessage() : message;
	}
}
