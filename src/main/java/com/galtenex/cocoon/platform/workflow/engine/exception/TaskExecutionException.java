/*
 * Failure while executing a workflow task, built on RecordUpdateException. TaskDeleteException and
 * TaskVariableSetException extend it. Its constructors pass their arguments up, using a default
 * message when given none.
 */
package com.galtenex.cocoon.platform.workflow.engine.exception;

import com.galtenex.cocoon.core.exception.RecordUpdateException;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * 流程任务执行异常
 * </p>
 */
public class TaskExecutionException extends RecordUpdateException {

  private static final long serialVersionUID = -3337411585782471241L;

  private String message;

  public TaskExecutionException() {
    super("流程任务执行异常");
  }

  public TaskExecutionException(String message) {
    super(message);
    this.message = message;
  }

  public TaskExecutionException(String message, Throwable cause) {
    super(message, cause);
  }

  public TaskExecutionException(Throwable cause) {
    super(cause);
  }

  @Override
  public String getMessage() {
    // This returns the field when it is non-blank. Otherwise it defers to RecordUpdateException's
    // getMessage(), which subclasses in turn reach through their own fallback.
    return StringUtils.isBlank(message) ? super.getMessage() : message;
  }
}
