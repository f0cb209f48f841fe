/*
 * Unchecked exception for failures while running a process event. It carries a default message, an
 * explicit message, a cause, or both.
 */
package com.galtenex.cocoon.platform.workflow.engine.exception;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * 执行流程事件异常处理
 * </p>
 *
 */
public class ProcessEventExecutionException extends RuntimeException {

  private static final long serialVersionUID = -7546074368923318371L;

  private String message;

  public ProcessEventExecutionException() {
    super("流程事件执行异常");
  }

  public ProcessEventExecutionException(String message) {
    super(message);
    this.message = message;
  }

  public ProcessEventExecutionException(String message, Throwable cause) {
    super(message, cause);
  }

  public ProcessEventExecutionException(Throwable cause) {
    super(cause);
  }

  @Override
  public String getMessage() {
    // The stored text wins only when it has at least one non-whitespace character. Otherwise
    // super.getMessage() answers, which gives the cause's toString() for the cause-only form.
    return StringUtils.isBlank(message) ? super.getMessage() : message;
  }
}
