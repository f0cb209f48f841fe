/*
 * Unchecked exception for failures while evaluating the conditions that decide whether a flow
 * transition takes effect. The no-argument form supplies a built-in default message.
 */
package com.galtenex.cocoon.platform.workflow.engine.exception;

import org.apache.commons.lang.StringUtils;

public class EffectiveConditionExecutionException extends RuntimeException {

  private static final long serialVersionUID = -7546074368923318371L;

  /**
   * This is set only by the single-String constructor. Every other constructor leaves it null.
   */
  private String message;

  public EffectiveConditionExecutionException() {
    super("获取流程流转生效条件异常");
  }

  public EffectiveConditionExecutionException(String message) {
    super(message);
    this.message = message;
  }

  public EffectiveConditionExecutionException(String message, Throwable cause) {
    super(message, cause);
  }

  public EffectiveConditionExecutionException(Throwable cause) {
    super(cause);
  }

  @Override
  public String getMessage() {
    // A null, empty or whitespace-only field falls back to Throwable's message. For the cause-only
    // constructor, that message is the cause's toString().
    return StringUtils.isBlank(message) ? super.getMessage() : message;
  }
}
