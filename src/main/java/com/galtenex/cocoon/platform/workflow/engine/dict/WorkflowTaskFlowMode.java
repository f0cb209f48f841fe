/*
 * Two ways a task can move on to the next step, each with a string code and an ordinal index.
 */
package com.galtenex.cocoon.platform.workflow.engine.dict;

/**
 * <p>
 * 任务流转模式（自动流转、人工流转）
 * </p>
 */
public enum WorkflowTaskFlowMode {

  /**
   * 自动流转
   */
  AUTO("auto"),

  /**
   * 人工流转
   */
  CUSTOM("custom");

  private String type;

  WorkflowTaskFlowMode(String type) {
    this.type = type;
  }

  /**
   * AUTO is 0 and CUSTOM is 1. The index follows declaration order, not the string code.
   */
  public Integer index() {
    return this.ordinal();
  }

  public String type() {
    return type;
  }
}
