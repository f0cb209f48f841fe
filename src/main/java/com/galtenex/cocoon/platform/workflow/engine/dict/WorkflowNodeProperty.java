/*
 * Fixed set of node kinds, each pairing a lowercase string code with a numeric index.
 */
package com.galtenex.cocoon.platform.workflow.engine.dict;

/**
 * <p>
 * 流程属性
 * </p>
 */
public enum WorkflowNodeProperty {

  /**
   * 一般任务
   */
  NORMAL("normal"),

  /**
   * 并发网关（分发处理结点）
   */
  FORK("fork"),

  /**
   * 聚合网关（聚合处理节点）
   */
  JOIN("join");

  private String type;

  WorkflowNodeProperty(String type) {
    this.type = type;
  }

  /**
   * The index is the declaration ordinal: NORMAL is 0, FORK is 1 and JOIN is 2. Reordering the
   * constants shifts these numbers.
   */
  public Integer index() {
    return this.ordinal();
  }

  public String type() {
    return type;
  }

}
