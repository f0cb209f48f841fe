/*
 * Two ways a task can be assigned, each exposed as a string code and an ordinal index.
 */
package com.galtenex.cocoon.platform.workflow.engine.dict;

/**
 * <p>
 * 任务执行模式（独立执行、共同执行）
 * </p>
 */
public enum WorkflowTaskAssignMode {

  /**
   * 独立执行
   */
  INDEPENDENT("independent"),

  /**
   * 共同执行
   */
  TOGETHER("together");

  private String type;

  WorkflowTaskAssignMode(String type) {
    this.type = type;
  }

  /**
   * INDEPENDENT gives 0 and TOGETHER gives 1. Adding a constant in front would renumber both.
   */
  public Integer index() {
    return this.ordinal();
  }

  public String type() {
    return type;
  }
}
