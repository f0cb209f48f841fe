/*
 * Checked exception for a login user blocked by a restriction rule. The no-argument form uses a
 * default Chinese message. The single-string form keeps its text in a field, which getMessage
 * returns first.
 */
package com.galtenex.cocoon.platform.security.exception;

import org.apache.commons.lang.StringUtils;

/**
 * 功能：登录用户检查未通过异常
 */
public class LoginUserCheckFailException extends Exception {

	private static final long serialVersionUID = -3859675788243496291L;
	
	/**
	 * 错误信息
	 */
	private String message;

	/**
	 * 构造函数
	 */
	public LoginUserCheckFailException() {
		super("登录用户被限制");
	}

	/**
	 * 构造函数
	 * 
	 * @param message
	 */
	public LoginUserCheckFailException(String message) {
		super(message);
		this.message = message;
	}

	/**
	 * 构造函数
	 */
	public LoginUserCheckFailException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * 构造函数
	 */
	public LoginUserCheckFailException(Throwable cause) {
		super(cause);
	}

	@Override
	public String getMessage() {
		// Returns the field when it is non-blank. Otherwise it falls back to Throwable's message,
		// which with the cause-only form is the cause's toString().
		return StringUtils.isBlank(message) ? super.getMessage() : message;
	}
}
