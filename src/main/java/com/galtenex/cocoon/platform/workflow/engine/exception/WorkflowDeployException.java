/*
 * Thrown when deploying a workflow definition fails, and declared by
 * DeployService.saveAndDeployWorkflow. It builds on RecordUpdateException, with a fixed default
 * message.
 */
package com.galtenex.cocoon.platform.workflow.engine.exception;

import com.galtenex.cocoon.core.exception.RecordUpdateException;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * 工作流部署异常
 * </p>
 */
public class WorkflowDeployException extends RecordUpdateException {

  private static final long serialVersionUID = -274631788863577980L;

  private String message;

  public WorkflowDeployException() {
    super("工作流部署异常");
  }

  public WorkflowDeployException(String message) {
    super(message);
    this.message = message;
  }

  public WorkflowDeployException(String message, Throwable cause) {
    super(message, cause);
  }

  public WorkflowDeployException(Throwable cause) {
    super(cause);
  }

  @Override
  public String getMessage() {
    // The single-String constructor is the only one that makes this branch return the field. Every
    // other path goes through super.getMessage().
    return StringUtils.isBlank(message) ? super.getMessage() : message;
  }

}
