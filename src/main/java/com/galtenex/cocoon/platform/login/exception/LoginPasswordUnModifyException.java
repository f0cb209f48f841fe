/*
 * Checked exception signalling that the login password has not been changed yet. getMessage
 * returns the message passed to the single-string constructor when non-blank, and otherwise the
 * superclass message, such as the no-argument default text.
 */
package com.galtenex.cocoon.platform.login.exception;

import org.apache.commons.lang.StringUtils;

public class LoginPasswordUnModifyException extends Exception {

	private static final long serialVersionUID = -3859675788243496291L;

	private String            message;

	public LoginPasswordUnModifyException() {

		super("登录密码未修改，请修改后重新登录");
	}

	public LoginPasswordUnModifyException(String message) {

		super(message);
		this.message = message;
	}

	public LoginPasswordUnModifyException(String message, Throwable cause) {

		super(message, cause);
	}

	public LoginPasswordUnModifyException(Throwable cause) {

		super(cause);
	}
	
	@Override
	public String getMessage() {
		
		return(StringUtils.isBlank(this.message) ? super.getMessage() : this.message);
	}
}
