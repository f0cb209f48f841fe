/*
 * Two roles a node can play in a running flow, each with a string code and an ordinal index.
 */
package com.galtenex.cocoon.platform.workflow.engine.dict;

/**
 * <p>
 * 节点流程身份
 * </p>
 */
public enum WorkflowTaskIdentity {

  /**
   * 正常执行节点
   */
  NORMAL("normal"),

  /**
   * 被驳的节点
   */
  BACK("back");

  private String type;

  WorkflowTaskIdentity(String type) {
    this.type = type;
  }

  /**
   * NORMAL gives 0 and BACK gives 1. Reordering the constants swaps them.
   */
  public Integer index() {
    return this.ordinal();
  }

  public String type() {
    return type;
  }
}
