/*
 * Unchecked exception that the data access layer throws when a save, update, delete or procedure
 * call fails. The no-argument constructor supplies a default message.
 */
package com.galtenex.cocoon.core.exception;

/**
 * <p>
 * 记录保存、更新或删除异常 (非受检, 使事务回滚)
 * </p>
 */
public class RecordUpdateException extends RuntimeException {

	private static final long serialVersionUID = -4409385283651270874L;

	public RecordUpdateException() {
		super("记录更新异常");
	}

	public RecordUpdateException(String msg) {
		super(msg);
	}

	public RecordUpdateException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public RecordUpdateException(Throwable cause) {
		super(cause);
	}
}
