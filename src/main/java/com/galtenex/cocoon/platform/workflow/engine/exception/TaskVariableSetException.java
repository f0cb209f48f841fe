/*
 * Failure while setting a workflow variable. It extends TaskExecutionException, so it is caught
 * wherever task execution failures are caught.
 */
package com.galtenex.cocoon.platform.workflow.engine.exception;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * 流程变量设置异常
 * </p>
 */
public class TaskVariableSetException extends TaskExecutionException {

  private static final long serialVersionUID = -4442514732988935947L;

  private String message;

  public TaskVariableSetException() {
    super("流程变量设置异常");
  }

  public TaskVariableSetException(String message) {
    super(message);
    this.message = message;
  }

  public TaskVariableSetException(String message, Throwable cause) {
    super(message, cause);
  }

  public TaskVariableSetException(Throwable cause) {
    super(cause);
  }

  @Override
  public String getMessage() {
    // A blank field delegates to TaskExecutionException.getMessage(), which checks its own field
    // before deferring further to RecordUpdateException.
    return StringUtils.isBlank(message) ? super.getMessage() : message;
  }
}
