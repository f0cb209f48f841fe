/*
 * Unchecked exception for failures while finding the task a flow is sent back to. The no-argument
 * form supplies a default message.
 */
package com.galtenex.cocoon.platform.workflow.engine.exception;

import org.apache.commons.lang.StringUtils;

public class GetSendBackTaskException extends RuntimeException {

  private static final long serialVersionUID = -7546074368923318371L;

  private String message;

  public GetSendBackTaskException() {
    super("获取流程流转方向异常");
  }

  public GetSendBackTaskException(String message) {
    super(message);
    this.message = message;
  }

  public GetSendBackTaskException(String message, Throwable cause) {
    super(message, cause);
  }

  public GetSendBackTaskException(Throwable cause) {
    super(cause);
  }

  @Override
  public String getMessage() {
    // This returns the stored text when it is non-blank. Otherwise the message set in the
    // superclass is used, which for the cause-only constructor is the cause's toString().
    return StringUtils.isBlank(message) ? super.getMessage() : message;
  }
}
