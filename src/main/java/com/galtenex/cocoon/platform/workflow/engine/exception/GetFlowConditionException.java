/*
 * Unchecked exception for failures while working out which direction a flow takes. The no-argument
 * form carries a fixed default message.
 */
package com.galtenex.cocoon.platform.workflow.engine.exception;

import org.apache.commons.lang.StringUtils;

public class GetFlowConditionException extends RuntimeException {

  private static final long serialVersionUID = -7546074368923318371L;

  private String message;

  public GetFlowConditionException() {
    super("获取流程流转方向异常");
  }

  public GetFlowConditionException(String message) {
    super(message);
    this.message = message;
  }

  public GetFlowConditionException(String message, Throwable cause) {
    super(message, cause);
  }

  public GetFlowConditionException(Throwable cause) {
    super(cause);
  }

  @Override
  public String getMessage() {
    // StringUtils.isBlank treats null and whitespace alike, so every constructor except the
    // single-String one resolves through super.getMessage().
    return StringUtils.isBlank(message) ? super.getMessage() : message;
  }
}
