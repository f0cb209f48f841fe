/*
 * Three states of a workflow instance, each with a string code and an ordinal index.
 */
package com.galtenex.cocoon.platform.workflow.engine.dict;

/**
 * <p>
 * 工作流实例状态
 * </p>
 *
 */
public enum WorkflowTaskState {

  /**
   * 运行状态
   */
  RUN("run"),

  /**
   * 完成
   */
  FINISH("finish"),

  /**
   * 终止
   */
  TERMINATE("terminate");

  private String type;

  WorkflowTaskState(String type) {
    this.type = type;
  }

  /**
   * The index follows declaration order: RUN is 0, FINISH is 1 and TERMINATE is 2.
   */
  public Integer index() {
    return this.ordinal();
  }

  public String type() {
    return type;
  }
}
