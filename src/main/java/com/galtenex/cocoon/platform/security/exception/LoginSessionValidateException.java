/*
 * Checked exception for a login session that fails validation. The no-argument form carries a
 * default Chinese message. Only the single-string form fills the message field, which getMessage
 * prefers.
 */
package com.galtenex.cocoon.platform.security.exception;

import org.apache.commons.lang.StringUtils;

/**
 * 功能：登录会话验证未通过异常
 */
public class LoginSessionValidateException extends Exception {

	private static final long serialVersionUID = 7396644295948510724L;
	
	/**
	 * 错误信息
	 */
	private String message;

	/**
	 * 构造函数
	 */
	public LoginSessionValidateException() {
		super("登录会话验证未通过");
	}

	/**
	 * 构造函数
	 * 
	 * @param message
	 */
	public LoginSessionValidateException(String message) {
		super(message);
		this.message = message;
	}

	/**
	 * 构造函数
	 */
	public LoginSessionValidateException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * 构造函数
	 */
	public LoginSessionValidateException(Throwable cause) {
		super(cause);
	}

	@Override
	public String getMessage() {
		// Blank or whitespace-only stored text counts as absent, so the superclass message is
		// returned instead; for the no-argument form, that is the default text.
		return StringUtils.isBlank(message) ? super.getMessage() : message;
	}
}
