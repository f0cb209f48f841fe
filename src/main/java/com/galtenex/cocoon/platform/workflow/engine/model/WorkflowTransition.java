/*
 * In-memory, unpersisted edge from a node's transition list to its target WorkflowNode, labelled
 * by a name; both fields can be changed after construction, and null is accepted for either.
 */
package com.galtenex.cocoon.platform.workflow.engine.model;

/**
 * 工作流节点扭转信息描述类
 */
public class WorkflowTransition {

	private String transitioName;
	private WorkflowNode to;

	public WorkflowTransition(String transitioName, WorkflowNode to) {
		this.transitioName = transitioName;
		this.to = to;
	}

	public String getTransitioName() {
		return transitioName;
	}

	public void setTransitioName(String transitioName) {
		this.transitioName = transitioName;
	}

	public WorkflowNode getTo() {
		return to;
	}

	public void setTo(WorkflowNode to) {
		this.to = to;
	}

}
