/*
 * Contract for lifecycle hooks per node type. createNode runs when a task node is entered and
 * destroyNode when it completes. Each hook receives the node, the task and the shared context, and
 * returns a node. The start, task and end implementations fire the node's start or end event and
 * then return the node they were given.
 */
package com.galtenex.cocoon.platform.workflow.engine.process.processor.node;

import com.galtenex.cocoon.platform.workflow.engine.exception.NodeCreateException;
import com.galtenex.cocoon.platform.workflow.engine.exception.NodeDestroyException;
import com.galtenex.cocoon.platform.workflow.engine.model.WorkflowNode;
import com.galtenex.cocoon.platform.workflow.engine.model.WorkflowTask;
import com.galtenex.cocoon.platform.workflow.engine.process.ProcessContext;

public interface NodeProcessor {
	/**
	 * 流程任务节点创建时的处理
	 * @param processContext
	 * @return
	 * @throws NodeCreateException
	 */
	public WorkflowNode createNode(WorkflowNode currNode, WorkflowTask currTask, ProcessContext processContext) throws NodeCreateException;
	
	/**
	 * 流程任务节点完成后处理
	 * @param processContext
	 * @return
	 * @throws NodeDestroyException
	 */
	public WorkflowNode destroyNode(WorkflowNode currNode, WorkflowTask currTask, ProcessContext processContext) throws NodeDestroyException;
}
