/*
 * Task-deletion failure that extends TaskExecutionException, so handlers catching that type or
 * RecordUpdateException also catch this one.
 */
package com.galtenex.cocoon.platform.workflow.engine.exception;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * 流程任务删除异常
 * </p>
 */
public class TaskDeleteException extends TaskExecutionException {

  private static final long serialVersionUID = -4442514732988935947L;

  /**
   * This is a private field separate from the one in TaskExecutionException. The single-String
   * constructor fills both, through super(message) and this assignment.
   */
  private String message;

  public TaskDeleteException() {
    super("流程任务删除异常");
  }

  public TaskDeleteException(String message) {
    super(message);
    this.message = message;
  }

  public TaskDeleteException(String message, Throwable cause) {
    super(message, cause);
  }

  public TaskDeleteException(Throwable cause) {
    super(cause);
  }

  @Override
  public String getMessage() {
    // Non-blank stored text is returned directly. Otherwise the call reaches
    // TaskExecutionException.getMessage(), which applies its own fallback.
    return StringUtils.isBlank(message) ? super.getMessage() : message;
  }
}
