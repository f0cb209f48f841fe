/*
 * Unchecked exception for failures while creating a flow node. The no-argument form passes a fixed
 * default message to RuntimeException.
 */
package com.galtenex.cocoon.platform.workflow.engine.exception;

import org.apache.commons.lang.StringUtils;

public class NodeCreateException extends RuntimeException {

  private static final long serialVersionUID = 4333364300571201617L;

  private String message;

  public NodeCreateException() {
    super("流程节点创建异常");
  }

  public NodeCreateException(String message) {
    super(message);
    this.message = message;
  }

  public NodeCreateException(String message, Throwable cause) {
    super(message, cause);
  }

  public NodeCreateException(Throwable cause) {
    super(cause);
  }

  @Override
  public String getMessage() {
    // This prefers the stored text and otherwise uses the superclass message. A cause-only
    // instance therefore reports the cause's toString().
    return StringUtils.isBlank(message) ? super.getMessage() : message;
  }
}
