/*
 * Failure while updating a workflow task, built directly on RecordUpdateException rather than on
 * TaskExecutionException. The no-argument form supplies a default message.
 */
package com.galtenex.cocoon.platform.workflow.engine.exception;

import com.galtenex.cocoon.core.exception.RecordUpdateException;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * 流程任务更新异常
 * </p>
 *
 */
public class TaskUpdateException extends RecordUpdateException {

  private static final long serialVersionUID = -3337411585782471241L;

  private String message;

  public TaskUpdateException() {
    super("流程任务更新异常");
  }

  public TaskUpdateException(String message) {
    super(message);
    this.message = message;
  }

  public TaskUpdateException(String message, Throwable cause) {
    super(message, cause);
  }

  public TaskUpdateException(Throwable cause) {
    super(cause);
  }

  @Override
  public String getMessage() {
    // Only the single-String constructor stores text here. Every other constructor relies on
    // RecordUpdateException for the message.
    return StringUtils.isBlank(message) ? super.getMessage() : message;
  }
}
