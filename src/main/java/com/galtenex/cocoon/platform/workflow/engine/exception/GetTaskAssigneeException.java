/*
 * Unchecked exception for failures while resolving the candidates who may execute a task. It
 * offers the usual four constructor shapes.
 */
package com.galtenex.cocoon.platform.workflow.engine.exception;

import org.apache.commons.lang.StringUtils;

public class GetTaskAssigneeException extends RuntimeException {

  private static final long serialVersionUID = -7546074368923318371L;

  private String message;

  public GetTaskAssigneeException() {
    super("获取流程任务执行候选人异常");
  }

  public GetTaskAssigneeException(String message) {
    super(message);
    this.message = message;
  }

  public GetTaskAssigneeException(String message, Throwable cause) {
    super(message, cause);
  }

  public GetTaskAssigneeException(Throwable cause) {
    super(cause);
  }

  @Override
  public String getMessage() {
    // The (message, cause) constructor leaves the field null, but super already holds that
    // message, so the result is the same.
    return StringUtils.isBlank(message) ? super.getMessage() : message;
  }
}
