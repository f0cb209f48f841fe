/*
 * Thrown when saving a workflow definition fails, and declared by both save methods of
 * DeployService. It builds on RecordUpdateException, with a default message.
 */
package com.galtenex.cocoon.platform.workflow.engine.exception;

import com.galtenex.cocoon.core.exception.RecordUpdateException;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * 工作流保存异常
 * </p>
 */
public class WorkflowSaveException extends RecordUpdateException {

  private static final long serialVersionUID = 1066887978872757254L;

  private String message;

  public WorkflowSaveException() {
    super("工作流保存异常");
  }

  public WorkflowSaveException(String message) {
    super(message);
    this.message = message;
  }

  public WorkflowSaveException(String message, Throwable cause) {
    super(message, cause);
  }

  public WorkflowSaveException(Throwable cause) {
    super(cause);
  }

  @Override
  public String getMessage() {
    // Null, empty or whitespace-only text falls back to RecordUpdateException's message. That is
    // the case for every constructor except the single-String one.
    return StringUtils.isBlank(message) ? super.getMessage() : message;
  }

}
