/*
 * Persistent transition rule in co_workflow_rule. For a workflow number and rule version, it
 * records that flow can pass from the node numbered currNodeNo to the node numbered nextNodeNo,
 * with the condition text kept in flowCondition. Like the other models, it gets a generated hex
 * UUID id and prototype scope.
 */
package com.galtenex.cocoon.platform.workflow.engine.model;

import com.galtenex.cocoon.core.dao.Model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 工作流模型扭转规则
 */
@Component
@Entity
@Table(name = "co_workflow_rule")
@Scope("prototype")
public class WorkflowRule extends Model {

	private static final long serialVersionUID = -3500045096332978468L;
	// 前节点编号currNodeNo、后节点编号nextNodeNo记录扭转规则
	// 扭转条件记录于flowCondition字段
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	private String ruleID;
	private String wfNo;
	private Integer ruleVersion;
	/**
	 * Nodes are referenced by their number strings, not by object or foreign key, and nothing here
	 * checks that nodes with these numbers exist.
	 */
	private String currNodeNo;
	private String nextNodeNo;
	/**
	 * Stored as text only; this class never evaluates the condition.
	 */
	private String flowCondition;

	public WorkflowRule() {
		super("wfrule");
	}

	public String getRuleID() {
		return ruleID;
	}

	public void setRuleID(String ruleID) {
		this.ruleID = ruleID;
	}

	public String getWfNo() {
		return wfNo;
	}

	public void setWfNo(String wfNo) {
		this.wfNo = wfNo;
	}

	public Integer getRuleVersion() {
		return ruleVersion;
	}

	public void setRuleVersion(Integer ruleVersion) {
		this.ruleVersion = ruleVersion;
	}

	public String getCurrNodeNo() {
		return currNodeNo;
	}

	public void setCurrNodeNo(String currNodeNo) {
		this.currNodeNo = currNodeNo;
	}

	public String getNextNodeNo() {
		return nextNodeNo;
	}

	public void setNextNodeNo(String nextNodeNo) {
		this.nextNodeNo = nextNodeNo;
	}

	public String getFlowCondition() {
		return flowCondition;
	}

	public void setFlowCondition(String flowCondition) {
		this.flowCondition = flowCondition;
	}

}
