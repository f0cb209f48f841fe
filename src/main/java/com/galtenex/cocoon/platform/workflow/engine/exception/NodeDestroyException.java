/*
 * Unchecked exception for failures while destroying a flow node. It has the same constructor set
 * and message fallback as the other engine exceptions.
 */
package com.galtenex.cocoon.platform.workflow.engine.exception;

import org.apache.commons.lang.StringUtils;

public class NodeDestroyException extends RuntimeException {

  private static final long serialVersionUID = 4333364300571201617L;

  private String message;

  public NodeDestroyException() {
    super("节点销毁失败");
  }

  public NodeDestroyException(String message) {
    super(message);
    this.message = message;
  }

  public NodeDestroyException(String message, Throwable cause) {
    super(message, cause);
  }

  public NodeDestroyException(Throwable cause) {
    super(cause);
  }

  @Override
  public String getMessage() {
    // The field is non-null only after the single-String constructor. In every other case the
    // superclass message is returned.
    return StringUtils.isBlank(message) ? super.getMessage() : message;
  }
}
