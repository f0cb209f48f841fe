/*
 * Three positions a node can hold in a flow, each with a string code and an ordinal index.
 */
package com.galtenex.cocoon.platform.workflow.engine.dict;

/**
 * <p>
 * 流程节点类型（开始、中间、结束）
 * </p>
 *
 */
public enum WorkflowNodeType {

  /**
   * 开始节点
   */
  START("start"),

  /**
   * 中间节点
   */
  TASK("task"),

  /**
   * 结束节点
   */
  END("end");

  private String type;

  WorkflowNodeType(String type) {
    this.type = type;
  }

  /**
   * The index comes from declaration order, so START is 0, TASK is 1 and END is 2. The string code
   * does not affect it.
   */
  public Integer index() {
    return this.ordinal();
  }

  public String type() {
    return type;
  }
}
