/*
 * Holds the state passed to workflow handlers and node processors: the task service, the current
 * workflow, the current task, the current node and the next node. It is a plain mutable holder
 * with no checks. Every field starts null, and each getter returns whatever its setter last
 * stored, so a caller must set a field before any handler reads it.
 */
package com.galtenex.cocoon.platform.workflow.engine.process;

import com.galtenex.cocoon.platform.workflow.engine.model.Workflow;
import com.galtenex.cocoon.platform.workflow.engine.model.WorkflowNode;
import com.galtenex.cocoon.platform.workflow.engine.model.WorkflowTask;
import com.galtenex.cocoon.platform.workflow.engine.process.task.service.TaskService;

public class ProcessContext {
	
	private TaskService taskService;
	private Workflow workflow; // 当前工作流
	private WorkflowTask task; // 当前任务节点
	private WorkflowNode node; // 节点对象
	private WorkflowNode nextNode; // 下一节点
	
	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}

	public TaskService getTaskService() {
		return taskService;
	}

	public void setWorkflow(Workflow workflow) {
		this.workflow = workflow;
	}

	public Workflow getWorkflow() {
		return workflow;
	}

	public void setTask(WorkflowTask task) {
		this.task = task;
	}

	public WorkflowTask getTask() {
		return task;
	}

	public void setNode(WorkflowNode node) {
		this.node = node;
	}

	public WorkflowNode getNode() {
		return node;
	}

	public void setNextNode(WorkflowNode nextNode) {
		this.nextNode = nextNode;
	}

	public WorkflowNode getNextNode() {
		return nextNode;
	}
}
