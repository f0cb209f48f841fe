/*
 * Two task execution modes, each with a string code and an index taken from declaration order.
 */
package com.galtenex.cocoon.platform.workflow.engine.dict;

/**
 * <p>
 * 任务执行模式（抢占执行、全部执行）
 * </p>
 */
public enum WorkflowTaskExecuteMode {

  /**
   * 抢占执行
   */
  PREEMPTION("preemption"),

  /**
   * 全部执行
   */
  ALL("all");

  private String type;

  WorkflowTaskExecuteMode(String type) {
    this.type = type;
  }

  /**
   * PREEMPTION gives 0 and ALL gives 1. The index is independent of the type() code.
   */
  public Integer index() {
    return this.ordinal();
  }

  public String type() {
    return type;
  }
}
