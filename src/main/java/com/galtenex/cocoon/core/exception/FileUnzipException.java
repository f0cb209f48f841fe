/*
 * Checked exception for file unzip failures; getMessage prefers the text kept by the one-string
 * constructor and otherwise falls back to the standard Throwable message.
 */
package com.galtenex.cocoon.core.exception;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * 文件解压异常
 * </p>
 * 
 */
public class FileUnzipException extends Exception {

	private static final long serialVersionUID = 3366593132773142023L;
	
	private String message;

	public FileUnzipException() {
		super("文件解压异常");
	}

	public FileUnzipException(String message) {
		super(message);
		this.message = message;
	}

	public FileUnzipException(String message, Throwable cause) {
		super(message, cause);
	}

	public FileUnzipException(Throwable cause) {
		super(cause);
	}
	
	/**
	 * The field is null unless the one-string constructor ran, so the other constructors, and a
	 * blank message, report the superclass message instead.
	 */
	public String getMessage() {
	    return StringUtils.isBlank(message) ? super.getMessage(): message;
	}
}
