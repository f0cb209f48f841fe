/*
 * Carries one operation result for the browser. BaseAction creates it as failed with a message,
 * then sets success and new text, and on error stores a stack trace in exception.
 */
package com.galtenex.cocoon.core.utils.json;

/**
 * 返回给前台的操作结果消息, 序列化为 {"success":..,"msg":..,"exception":..}
 */
public class JsonMsg {

	private boolean success;

	private String msg;

	private String exception;

	public JsonMsg(boolean success) {
		this.success = success;
	}

	public JsonMsg(boolean success, String msg) {
		this.success = success;
		this.msg = msg;
	}

	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

}
