/*
 * Unchecked exception for failures while initialising a process instance. It offers a
 * default-message constructor alongside message, cause and combined forms.
 */
package com.galtenex.cocoon.platform.workflow.engine.exception;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * 流程实例初始化异常
 * </p>
 *
 */
public class ProcessInstanceInitializeException extends RuntimeException {

  private static final long serialVersionUID = -7546074368923318371L;

  private String message;

  public ProcessInstanceInitializeException() {
    super("流程实例初始化异常");
  }

  public ProcessInstanceInitializeException(String message) {
    super(message);
    this.message = message;
  }

  public ProcessInstanceInitializeException(String message, Throwable cause) {
    super(message, cause);
  }

  public ProcessInstanceInitializeException(Throwable cause) {
    super(cause);
  }

  @Override
  public String getMessage() {
    // Because only the single-String constructor sets the field, the no-argument, (message, cause)
    // and cause-only forms all report whatever RuntimeException recorded.
    return StringUtils.isBlank(message) ? super.getMessage() : message;
  }
}
