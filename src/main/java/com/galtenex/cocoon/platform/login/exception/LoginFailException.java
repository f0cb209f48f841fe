/*
 * Checked exception carrying a user-facing login failure message. getMessage prefers the stored
 * message and falls back to the superclass message when it is blank, which covers the no-argument
 * and cause-only constructors.
 */
package com.galtenex.cocoon.platform.login.exception;

import org.apache.commons.lang.StringUtils;

public class LoginFailException extends Exception {

	private static final long serialVersionUID = -3859675788243496291L;

	private String            message;

	public LoginFailException() {

		super("登录IP不在规定范围内");
	}

	public LoginFailException(String message) {

		super(message);
		this.message = message;
	}

	public LoginFailException(String message, Throwable cause) {

		super(message, cause);
	}

	public LoginFailException(Throwable cause) {

		super(cause);
	}
	
	@Override
	public String getMessage() {
		
		return(StringUtils.isBlank(this.message) ? super.getMessage() : this.message);
	}
}
