/*
 * Unchecked exception for when the service behind a process cannot be located. The no-argument
 * form passes a fixed default message upward.
 */
package com.galtenex.cocoon.platform.workflow.engine.exception;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * 流程服务接口未找到异常
 * </p>
 *
 */
public class ProcessServiceNotFoundException extends RuntimeException {

  private static final long serialVersionUID = -7546074368923318371L;

  private String message;

  public ProcessServiceNotFoundException() {
    super("流程服务接口未找到异常");
  }

  public ProcessServiceNotFoundException(String message) {
    super(message);
    this.message = message;
  }

  public ProcessServiceNotFoundException(String message, Throwable cause) {
    super(message, cause);
  }

  public ProcessServiceNotFoundException(Throwable cause) {
    super(cause);
  }

  @Override
  public String getMessage() {
    // A blank or null field defers to Throwable's message. For example, new
    // ProcessServiceNotFoundException(cause) reports cause.toString().
    return StringUtils.isBlank(message) ? super.getMessage() : message;
  }
}
