/*
 * Two modes for sending a task back, each exposed as a string code and a declaration-order index.
 */
package com.galtenex.cocoon.platform.workflow.engine.dict;

/**
 * <p>
 * 任务驳回模式（自动驳回、人工驳回）
 * </p>
 *
 */
public enum WorkflowTaskSendBackMode {

  /**
   * 自动驳回
   */
  AUTO("auto"),

  /**
   * 人工驳回
   */
  CUSTOM("custom");

  private String type;

  WorkflowTaskSendBackMode(String type) {
    this.type = type;
  }

  /**
   * AUTO is 0 and CUSTOM is 1. The index is unrelated to the type() string.
   */
  public Integer index() {
    return this.ordinal();
  }

  public String type() {
    return type;
  }
}
