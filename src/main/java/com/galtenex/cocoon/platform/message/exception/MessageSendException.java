package com.galtenex.cocoon.platform.message.exception;

import org.apache.commons.lang.StringUtils;

public class MessageSendException extends Exception {
	private static final long serialVersionUID = -2222847867441635826L;

	private String message;

	public MessageSendException() {
		super("消息发送异常");
	}

	public MessageSendException(String message) {
		super(message);
	
		this.message = message;
	}

	public MessageSendException(String message, Throwable cause) {
		super(message, cause);
	}

	public MessageSendException(Throwable cause) {
		super(cause);
	}

	/**
	 * 未设置自定义消息时使用父类消息
	 */
	@Override
	public String getMessage() {
		return StringUtils.isBlank(message) ? super.getMessage() : message;
	}
}
