/*
 * Persistent node of a workflow definition, stored in co_workflow_node, carrying the wfNo of its
 * workflow and its own nodeVersion. Besides the node's number, name, type and coordinate, it
 * stores as plain strings its per-event handlers, assignee settings, effective condition, flow and
 * send-back settings, and task form. Every field except the transitions list is persisted. That
 * list links the node in memory to the nodes it can move to, through WorkflowTransition objects.
 */
package com.galtenex.cocoon.platform.workflow.engine.model;

import com.galtenex.cocoon.core.dao.Model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives a new node for each request for the bean, so nodes obtained from Spring
 * never share fields or a transition list.
 */
@Component
@Entity
@Table(name = "co_workflow_node")
@Scope("prototype")
public class WorkflowNode extends Model {

	private static final long serialVersionUID = -8445582130912322437L;

	/**
	 * Generated as a hex UUID string on insert; unlike Workflow.setWfID, setNodeID stores a blank
	 * string exactly as given.
	 */
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	private String nodeID;
	private String wfNo;
	private String nodeNo;
	private String nodeName;
	private String nodeType;
	private String nodeDesc;
	private Integer nodeVersion;
	private String nodeCoordinate;

	// Event Handler
	private String startEventHandler;
	/**
	 * Handler settings are only stored here as strings; nothing in this class resolves or calls
	 * them.
	 */
	private String endEventHandler;
	private String terminateEventHandler;
	private String deleteEventHandler;

	private String nodeProperty;// 节点属性

	private String assignee;// 办理人或组
	private String assigneeRole;// 办理角色
	private String assigneeHandler;// 办理人处理类
	/**
	 * Mode fields take any string, and no value is checked when it is set.
	 */
	private String assignMode;// 办理模式
	private String executeMode;// 执行模式

	/**
	 * The condition and its handler are kept as text only and are not evaluated by this class.
	 */
	private String effectiveCondition;
	private String effectiveConditionHandler;

	private String flowMode;// 流向模式
	private String flowDirectionHander;// 流向处理器

	private String sendBackMode;// 退回模式
	private String sendBackTaskHandler;// 退回任务标识
	private String sendBackTaskAssigneeHandler;// 退回任务办理者

	private String taskForm;// 任务表单
	private String taskFormHandler;// 任务表单加载Handler

	// 不持久化的节点流向
	@Transient
	private List<WorkflowTransition> transitions = new ArrayList<WorkflowTransition>();

	/**
	 * Each model type passes its own tag to Model: "wf" for Workflow, "wfnode" here and "wfrule"
	 * for WorkflowRule.
	 */
	public WorkflowNode() {
		super("wfnode");
	}

	public String getNodeID() {
		return nodeID;
	}

	public void setNodeID(String nodeID) {
		this.nodeID = nodeID;
	}

	public String getWfNo() {
		return wfNo;
	}

	public void setWfNo(String wfNo) {
		this.wfNo = wfNo;
	}

	public String getNodeNo() {
		return nodeNo;
	}

	public void setNodeNo(String nodeNo) {
		this.nodeNo = nodeNo;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getNodeDesc() {
		return nodeDesc;
	}

	public void setNodeDesc(String nodeDesc) {
		this.nodeDesc = nodeDesc;
	}

	public String getNodeCoordinate() {
		return nodeCoordinate;
	}

	public void setNodeCoordinate(String nodeCoordinate) {
		this.nodeCoordinate = nodeCoordinate;
	}

	public String getStartEventHandler() {
		return startEventHandler;
	}

	public void setStartEventHandler(String startEventHandler) {
		this.startEventHandler = startEventHandler;
	}

	public String getEndEventHandler() {
		return endEventHandler;
	}

	public void setEndEventHandler(String endEventHandler) {
		this.endEventHandler = endEventHandler;
	}

	public String getTerminateEventHandler() {
		return terminateEventHandler;
	}

	public void setTerminateEventHandler(String terminateEventHandler) {
		this.terminateEventHandler = terminateEventHandler;
	}

	public String getDeleteEventHandler() {
		return deleteEventHandler;
	}

	public void setDeleteEventHandler(String deleteEventHandler) {
		this.deleteEventHandler = deleteEventHandler;
	}

	public String getNodeProperty() {
		return nodeProperty;
	}

	public void setNodeProperty(String nodeProperty) {
		this.nodeProperty = nodeProperty;
	}

	public String getAssignee() {
		return assignee;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}

	public String getAssigneeHandler() {
		return assigneeHandler;
	}

	public void setAssigneeHandler(String assigneeHandler) {
		this.assigneeHandler = assigneeHandler;
	}

	public String getAssignMode() {
		return assignMode;
	}

	public void setAssignMode(String assignMode) {
		this.assignMode = assignMode;
	}

	public String getExecuteMode() {
		return executeMode;
	}

	public void setExecuteMode(String executeMode) {
		this.executeMode = executeMode;
	}

	public String getEffectiveCondition() {
		return effectiveCondition;
	}

	public void setEffectiveCondition(String effectiveCondition) {
		this.effectiveCondition = effectiveCondition;
	}

	public String getEffectiveConditionHandler() {
		return effectiveConditionHandler;
	}

	public void setEffectiveConditionHandler(String effectiveConditionHandler) {
		this.effectiveConditionHandler = effectiveConditionHandler;
	}

	public String getFlowMode() {
		return flowMode;
	}

	public void setFlowMode(String flowMode) {
		this.flowMode = flowMode;
	}

	public String getFlowDirectionHander() {
		return flowDirectionHander;
	}

	public void setFlowDirectionHander(String flowDirectionHander) {
		this.flowDirectionHander = flowDirectionHander;
	}

	public String getTaskForm() {
		return taskForm;
	}

	public void setTaskForm(String taskForm) {
		this.taskForm = taskForm;
	}

	public void addTransition(WorkflowTransition transition) {
		transitions.add(transition);
	}

	/**
	 * Returns the live list, not a copy, so callers that add to or clear it change this node's
	 * transitions directly.
	 */
	public List<WorkflowTransition> getTransitions() {
		return transitions;
	}

	public void setNodeVersion(Integer nodeVersion) {
		this.nodeVersion = nodeVersion;
	}

	public Integer getNodeVersion() {
		return nodeVersion;
	}

	public String getSendBackMode() {
		return sendBackMode;
	}

	public void setSendBackMode(String sendBackMode) {
		this.sendBackMode = sendBackMode;
	}

	public String getSendBackTaskHandler() {
		return sendBackTaskHandler;
	}

	public void setSendBackTaskHandler(String sendBackTaskHandler) {
		this.sendBackTaskHandler = sendBackTaskHandler;
	}

	public String getSendBackTaskAssigneeHandler() {
		return sendBackTaskAssigneeHandler;
	}

	public void setSendBackTaskAssigneeHandler(String sendBackTaskAssigneeHandler) {
		this.sendBackTaskAssigneeHandler = sendBackTaskAssigneeHandler;
	}

	public void setTaskFormHandler(String taskFormHandler) {
		this.taskFormHandler = taskFormHandler;
	}

	public String getTaskFormHandler() {
		return taskFormHandler;
	}

	public void setAssigneeRole(String assigneeRole) {
		this.assigneeRole = assigneeRole;
	}

	public String getAssigneeRole() {
		return assigneeRole;
	}

}
