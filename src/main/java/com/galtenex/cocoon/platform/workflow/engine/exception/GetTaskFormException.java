/*
 * Unchecked exception for failures while fetching the form attached to a workflow task. It uses a
 * default message when none is given.
 */
package com.galtenex.cocoon.platform.workflow.engine.exception;

import org.apache.commons.lang.StringUtils;

public class GetTaskFormException extends RuntimeException {

  private static final long serialVersionUID = -7546074368923318371L;

  private String message;

  public GetTaskFormException() {
    super("获取流程任务表单异常");
  }

  public GetTaskFormException(String message) {
    super(message);
    this.message = message;
  }

  public GetTaskFormException(String message, Throwable cause) {
    super(message, cause);
  }

  public GetTaskFormException(Throwable cause) {
    super(cause);
  }

  @Override
  public String getMessage() {
    // Only the single-String constructor fills the field. Blank or null falls through to
    // Throwable's own message.
    return StringUtils.isBlank(message) ? super.getMessage() : message;
  }

}
