/*
 * Thrown when deleting a workflow definition fails, and declared by DeployService.deleteWorkflow.
 * It builds on RecordUpdateException, with a default message for the no-argument form.
 */
package com.galtenex.cocoon.platform.workflow.engine.exception;

import com.galtenex.cocoon.core.exception.RecordUpdateException;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * 工作流删除异常
 * </p>
 */
public class WorkflowDeleteException extends RecordUpdateException {

  private static final long serialVersionUID = -5948085755321013633L;

  private String message;

  public WorkflowDeleteException() {
    super("工作流删除异常");
  }

  public WorkflowDeleteException(String message) {
    super(message);
    this.message = message;
  }

  public WorkflowDeleteException(String message, Throwable cause) {
    super(message, cause);
  }

  public WorkflowDeleteException(Throwable cause) {
    super(cause);
  }

  @Override
  public String getMessage() {
    // This returns the stored text when it is non-blank. The no-argument, (message, cause) and
    // cause-only constructors leave it null and use RecordUpdateException's message.
    return StringUtils.isBlank(message) ? super.getMessage() : message;
  }

}
