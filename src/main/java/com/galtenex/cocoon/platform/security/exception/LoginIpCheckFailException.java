/*
 * Checked exception for a login IP outside the permitted range. The no-argument form uses a
 * default Chinese message. The single-string form keeps its text in a field, which getMessage
 * returns in preference.
 */
package com.galtenex.cocoon.platform.security.exception;

import org.apache.commons.lang.StringUtils;

/**
 * 功能：登录IP检查未通过异常
 */
public class LoginIpCheckFailException extends Exception {

	private static final long serialVersionUID = -3859675788243496291L;
	
	/**
	 * 错误信息
	 */
	private String message;

	/**
	 * 构造函数
	 */
	public LoginIpCheckFailException() {
		super("登录IP不在规定范围内");
	}

	/**
	 * 构造函数
	 * 
	 * @param message
	 */
	public LoginIpCheckFailException(String message) {
		super(message);
		this.message = message;
	}

	/**
	 * 构造函数
	 */
	public LoginIpCheckFailException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * 构造函数
	 */
	public LoginIpCheckFailException(Throwable cause) {
		super(cause);
	}

	@Override
	public String getMessage() {
		// Falls back to Throwable's message when the field is blank, for example in the (message,
		// cause) form, where only the superclass holds the text.
		return StringUtils.isBlank(message) ? super.getMessage() : message;
	}
}
