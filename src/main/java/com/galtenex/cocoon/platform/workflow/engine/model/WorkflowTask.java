/*
 * Maps one row of co_workflow_task, a single step of a workflow run, as a JPA entity and Spring
 * prototype bean. taskToken groups the tasks of one run, and parentTaskNo and backParentTaskNo
 * point to other tasks by task number. forkNo and joinNo tag branch and merge points. All of these
 * are plain strings with no JPA relationships. Every column except the generated taskID may be
 * blank, so any getter can return null. Ten generic 500-character extension columns hold extra
 * values whose meaning this class does not define.
 */
package com.galtenex.cocoon.platform.workflow.engine.model;

import com.galtenex.cocoon.core.dao.Model;
import com.galtenex.cocoon.core.utils.codegen.annotation.FieldConfig;
import com.galtenex.cocoon.core.utils.codegen.annotation.FieldName;
import com.galtenex.cocoon.core.utils.codegen.annotation.Hidden;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.GenericGenerator;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 工作流任务
 */
@Component
@Entity
@Scope("prototype")
@Table(name = "co_workflow_task")
public class WorkflowTask extends Model implements Serializable{
	
	/**
	 * uid
	 */
	private static final long serialVersionUID = 1004370960223377563L;

	/**
	 * Unlike taskNo, this key is produced by Hibernate's uuid.hex strategy when a task with a null
	 * taskID is saved; parent links and WorkflowVar refer to tasks by taskNo, not by this key.
	 */
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	@Hidden
	private String taskID;
	
	/**
	 * 任务编号
	 */
	@FieldName("任务编号")
	@FieldConfig(allowBlank=true,maxLength=40,maxLengthText="任务编号最多40个字！")
	private String taskNo;
	
	/**
	 * 任务名称
	 */
	@FieldName("任务名称")
	@FieldConfig(allowBlank=true,maxLength=100,maxLengthText="任务名称最多100个字！")
	private String taskName;
	
	/**
	 * 流程实例标识, 同一次流转的任务相同
	 */
	@FieldName("流程实例")
	@FieldConfig(allowBlank=true,maxLength=40,maxLengthText="流程实例最多40个字！")
	private String taskToken;
	
	/**
	 * 工作流编号
	 */
	@FieldName("工作流编号")
	@FieldConfig(allowBlank=true,maxLength=40,maxLengthText="工作流编号最多40个字！")
	private String wfNo;
	
	/**
	 * 节点编号
	 */
	@FieldName("节点编号")
	@FieldConfig(allowBlank=true,maxLength=40,maxLengthText="节点编号最多40个字！")
	private String nodeNo;
	
	/**
	 * 规则版本, 即节点所属的工作流版本
	 */
	@FieldName("规则版本")
	@FieldConfig(allowBlank=true)
	private Integer ruleVersion;
	
	/**
	 * 上级任务编号
	 */
	@FieldName("上级任务编号")
	@FieldConfig(allowBlank=true,maxLength=40,maxLengthText="上级任务编号最多40个字！")
	private String parentTaskNo;
	
	/**
	 * 退回上级任务编号
	 */
	@FieldName("退回上级任务编号")
	@FieldConfig(allowBlank=true,maxLength=40,maxLengthText="退回上级任务编号最多40个字！")
	private String backParentTaskNo;
	
	/**
	 * 分支编号
	 */
	@FieldName("分支编号")
	@FieldConfig(allowBlank=true,maxLength=40,maxLengthText="分支编号最多40个字！")
	private String forkNo;
	
	/**
	 * 汇聚编号
	 */
	@FieldName("汇聚编号")
	@FieldConfig(allowBlank=true,maxLength=40,maxLengthText="汇聚编号最多40个字！")
	private String joinNo;
	
	/**
	 * 前任节点编号
	 */
	@FieldName("前任节点编号")
	@FieldConfig(allowBlank=true,maxLength=40,maxLengthText="前任节点编号最多40个字！")
	private String prevNodeNo;
	
	/**
	 * 前任执行人
	 */
	@FieldName("前任执行人")
	@FieldConfig(allowBlank=true,maxLength=50,maxLengthText="前任执行人最多50个字！")
	private String prevExecutor;
	
	/**
	 * 执行人
	 */
	@FieldName("执行人")
	@FieldConfig(allowBlank=true,maxLength=50,maxLengthText="执行人最多50个字！")
	private String executor;
	
	/**
	 * 任务状态, run/finish/terminate
	 */
	@FieldName("任务状态")
	@FieldConfig(allowBlank=true,maxLength=20,maxLengthText="任务状态最多20个字！")
	private String taskState;
	
	/**
	 * 任务标识, normal/back
	 */
	@FieldName("任务标识")
	@FieldConfig(allowBlank=true,maxLength=20,maxLengthText="任务标识最多20个字！")
	private String taskIdentity;
	
	/**
	 * 开始时间
	 */
	@FieldName("开始时间")
	@FieldConfig(allowBlank=true)
	private Date startTime;
	
	/**
	 * 结束时间
	 */
	@FieldName("结束时间")
	@FieldConfig(allowBlank=true)
	private Date endTime;
	
	/**
	 * 审批结果
	 */
	@FieldName("审批结果")
	@FieldConfig(allowBlank=true,maxLength=50,maxLengthText="审批结果最多50个字！")
	private String approveResult;
	
	/**
	 * 审批意见
	 */
	@FieldName("审批意见")
	@FieldConfig(allowBlank=true,maxLength=1000,maxLengthText="审批意见最多1000个字！")
	private String approveRemark;
	
	/**
	 * 扩展字段1
	 */
	@FieldName("扩展字段1")
	@FieldConfig(allowBlank=true,maxLength=500,maxLengthText="扩展字段1最多500个字！")
	private String extendField1;
	
	/**
	 * 扩展字段2
	 */
	@FieldName("扩展字段2")
	@FieldConfig(allowBlank=true,maxLength=500,maxLengthText="扩展字段2最多500个字！")
	private String extendField2;
	
	/**
	 * 扩展字段3
	 */
	@FieldName("扩展字段3")
	@FieldConfig(allowBlank=true,maxLength=500,maxLengthText="扩展字段3最多500个字！")
	private String extendField3;
	
	/**
	 * 扩展字段4
	 */
	@FieldName("扩展字段4")
	@FieldConfig(allowBlank=true,maxLength=500,maxLengthText="扩展字段4最多500个字！")
	private String extendField4;
	
	/**
	 * 扩展字段5
	 */
	@FieldName("扩展字段5")
	@FieldConfig(allowBlank=true,maxLength=500,maxLengthText="扩展字段5最多500个字！")
	private String extendField5;
	
	/**
	 * 扩展字段6
	 */
	@FieldName("扩展字段6")
	@FieldConfig(allowBlank=true,maxLength=500,maxLengthText="扩展字段6最多500个字！")
	private String extendField6;
	
	/**
	 * 扩展字段7
	 */
	@FieldName("扩展字段7")
	@FieldConfig(allowBlank=true,maxLength=500,maxLengthText="扩展字段7最多500个字！")
	private String extendField7;
	
	/**
	 * 扩展字段8
	 */
	@FieldName("扩展字段8")
	@FieldConfig(allowBlank=true,maxLength=500,maxLengthText="扩展字段8最多500个字！")
	private String extendField8;
	
	/**
	 * 扩展字段9
	 */
	@FieldName("扩展字段9")
	@FieldConfig(allowBlank=true,maxLength=500,maxLengthText="扩展字段9最多500个字！")
	private String extendField9;
	
	/**
	 * 扩展字段10
	 */
	@FieldName("扩展字段10")
	@FieldConfig(allowBlank=true,maxLength=500,maxLengthText="扩展字段10最多500个字！")
	private String extendField10;
	
	/**
	 * 版本号, 只在查找任务时从上一任务复制, 不被赋值
	 */
	@FieldName("版本号")
	@FieldConfig(allowBlank=true)
	private Integer version;
	
	/**
	 * No-argument constructor needed by JPA and by Spring for each prototype instance; the fixed
	 * string goes to Model.
	 */
	public WorkflowTask(){
		super("wftask");
	}
	
	public String getTaskID() {
		return taskID;
	}

	/**
	 * For example "" or " " becomes null while "t1" is kept, so a blank form value reaches the
	 * generator as null.
	 */
	public void setTaskID(String taskID) {
		// 空白的ID置为null, 保存时由生成器分配
		if(StringUtils.isBlank(taskID)) taskID = null;
		this.taskID = taskID;
	}
	
	public String getTaskNo() {
		return taskNo;
	}
	 
	/**
	 * Stored as given; nothing here generates the number or checks that it is unique, although
	 * parentTaskNo, backParentTaskNo and WorkflowVar.taskNo all refer to tasks by it.
	 */
	public void setTaskNo(String taskNo) {
		this.taskNo = taskNo;
	}
	
	public String getTaskName() {
		return taskName;
	}
	 
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	
	public String getTaskToken() {
		return taskToken;
	}
	 
	/**
	 * Tasks of one run share this value, and nothing here generates it, so a new task in the same
	 * run has to be given the token of the task before it.
	 */
	public void setTaskToken(String taskToken) {
		this.taskToken = taskToken;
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
	
	/**
	 * Null when no version was recorded, so unboxing it to int without a check throws
	 * NullPointerException; together with wfNo it pins nodeNo to one workflow version.
	 */
	public Integer getRuleVersion() {
		return ruleVersion;
	}
	 
	public void setRuleVersion(Integer ruleVersion) {
		this.ruleVersion = ruleVersion;
	}
	
	public String getParentTaskNo() {
		return parentTaskNo;
	}
	 
	/**
	 * Takes the parent's taskNo, not its generated taskID.
	 */
	public void setParentTaskNo(String parentTaskNo) {
		this.parentTaskNo = parentTaskNo;
	}
	
	public String getBackParentTaskNo() {
		return backParentTaskNo;
	}
	 
	/**
	 * Kept apart from parentTaskNo; the two may differ, and either may be null.
	 */
	public void setBackParentTaskNo(String backParentTaskNo) {
		this.backParentTaskNo = backParentTaskNo;
	}
	
	public String getForkNo() {
		return forkNo;
	}
	 
	/**
	 * Fork and join numbers are independent strings; nothing here pairs a join with the fork it
	 * closes.
	 */
	public void setForkNo(String forkNo) {
		this.forkNo = forkNo;
	}
	
	public String getJoinNo() {
		return joinNo;
	}
	 
	public void setJoinNo(String joinNo) {
		this.joinNo = joinNo;
	}
	
	public String getPrevNodeNo() {
		return prevNodeNo;
	}
	 
	/**
	 * Together with prevExecutor this records where the task came from; both are copied values,
	 * not links, so they keep their values if the earlier task later changes.
	 */
	public void setPrevNodeNo(String prevNodeNo) {
		this.prevNodeNo = prevNodeNo;
	}
	
	public String getPrevExecutor() {
		return prevExecutor;
	}
	 
	public void setPrevExecutor(String prevExecutor) {
		this.prevExecutor = prevExecutor;
	}
	
	public String getExecutor() {
		return executor;
	}
	 
	/**
	 * Up to 50 characters of text naming the executor; no link to a User row is enforced here.
	 */
	public void setExecutor(String executor) {
		this.executor = executor;
	}
	
	public String getTaskState() {
		return taskState;
	}
	 
	/**
	 * Accepts any string up to 20 characters; the field comment names run, finish and terminate,
	 * but nothing here rejects other values or checks the order of changes.
	 */
	public void setTaskState(String taskState) {
		this.taskState = taskState;
	}
	
	public String getTaskIdentity() {
		return taskIdentity;
	}
	 
	public void setTaskIdentity(String taskIdentity) {
		this.taskIdentity = taskIdentity;
	}
	
	public Date getStartTime() {
		return startTime;
	}
	 
	/**
	 * The Date object is stored as passed, not copied, so a later change the caller makes to that
	 * object also changes this task's start time.
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	
	public Date getEndTime() {
		return endTime;
	}
	 
	/**
	 * Nothing checks that endTime comes after startTime; endTime stays null until it is set.
	 */
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	
	public String getApproveResult() {
		return approveResult;
	}
	 
	public void setApproveResult(String approveResult) {
		this.approveResult = approveResult;
	}
	
	public String getApproveRemark() {
		return approveRemark;
	}
	 
	/**
	 * Remarks may be up to 1000 characters, the longest text limit in this class.
	 */
	public void setApproveRemark(String approveRemark) {
		this.approveRemark = approveRemark;
	}
	
	public String getExtendField1() {
		return extendField1;
	}
	 
	/**
	 * All ten extension fields follow one pattern: free text of up to 500 characters each, with
	 * any meaning given by the code that uses them.
	 */
	public void setExtendField1(String extendField1) {
		this.extendField1 = extendField1;
	}
	
	public String getExtendField2() {
		return extendField2;
	}
	 
	public void setExtendField2(String extendField2) {
		this.extendField2 = extendField2;
	}
	
	public String getExtendField3() {
		return extendField3;
	}
	 
	public void setExtendField3(String extendField3) {
		this.extendField3 = extendField3;
	}
	
	public String getExtendField4() {
		return extendField4;
	}
	 
	public void setExtendField4(String extendField4) {
		this.extendField4 = extendField4;
	}
	
	public String getExtendField5() {
		return extendField5;
	}
	 
	public void setExtendField5(String extendField5) {
		this.extendField5 = extendField5;
	}
	
	public String getExtendField6() {
		return extendField6;
	}
	 
	public void setExtendField6(String extendField6) {
		this.extendField6 = extendField6;
	}
	
	public String getExtendField7() {
		return extendField7;
	}
	 
	public void setExtendField7(String extendField7) {
		this.extendField7 = extendField7;
	}
	
	public String getExtendField8() {
		return extendField8;
	}
	 
	public void setExtendField8(String extendField8) {
		this.extendField8 = extendField8;
	}
	
	public String getExtendField9() {
		return extendField9;
	}
	 
	public void setExtendField9(String extendField9) {
		this.extendField9 = extendField9;
	}
	
	public String getExtendField10() {
		return extendField10;
	}
	 
	public void setExtendField10(String extendField10) {
		this.extendField10 = extendField10;
	}
	
	public Integer getVersion() {
		return version;
	}
	 
	public void setVersion(Integer version) {
		this.version = version;
	}
}
