/*
 * Two publish states for a workflow definition, each carried as a two-character string code.
 */
package com.galtenex.cocoon.platform.workflow.engine.dict;

public enum WorkflowPublishState {

  UNPUBLISH("01"),

  PUBLISHED("02");

  private String state;

  WorkflowPublishState(String state) {
    this.state = state;
  }

  public String state() {
    return state;
  }
}
