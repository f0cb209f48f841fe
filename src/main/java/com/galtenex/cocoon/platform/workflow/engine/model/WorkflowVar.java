/*
 * Maps a row of co_workflow_var, one named variable value attached to a workflow task by its
 * taskNo rather than by the task's generated taskID. Values are kept as text of up to 2000
 * characters, so a caller has to convert any typed value to and from a string. Nothing here keeps
 * variable names unique within a task.
 */
package com.galtenex.cocoon.platform.workflow.engine.model;

import com.galtenex.cocoon.core.dao.Model;
import com.galtenex.cocoon.core.utils.codegen.annotation.FieldConfig;
import com.galtenex.cocoon.core.utils.codegen.annotation.FieldName;
import com.galtenex.cocoon.core.utils.codegen.annotation.Hidden;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.GenericGenerator;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 工作流任务变量
 */
@Component
@Entity
@Scope("prototype")
@Table(name = "co_workflow_var")
public class WorkflowVar extends Model implements Serializable{
	
	/**
	 * uid
	 */
	private static final long serialVersionUID = -2838337867321306347L;

	/**
	 * Generated by Hibernate as a hex UUID on first save while it is still null.
	 */
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	@Hidden
	private String varID;
	
	/**
	 * 任务编号
	 */
	@FieldName("任务编号")
	@FieldConfig(allowBlank=false,blankText="请填写任务编号！",maxLength=40,maxLengthText="任务编号最多40个字！")
	private String taskNo;
	
	/**
	 * 变量名
	 */
	@FieldName("变量名")
	@FieldConfig(allowBlank=false,blankText="请填写变量名！",maxLength=100,maxLengthText="变量名最多100个字！")
	private String variableName;
	
	/**
	 * 变量值
	 */
	@FieldName("变量值")
	@FieldConfig(allowBlank=true,maxLength=2000,maxLengthText="变量值最多2000个字！")
	private String variableValue;
	
	public WorkflowVar(){
		super("wfvar");
	}
	
	public String getVarID() {
		return varID;
	}

	public void setVarID(String varID) {
		// 空白的ID置为null, 保存时由生成器分配
		if(StringUtils.isBlank(varID)) varID = null;
		this.varID = varID;
	}
	
	public String getTaskNo() {
		return taskNo;
	}
	 
	public void setTaskNo(String taskNo) {
		this.taskNo = taskNo;
	}
	
	public String getVariableName() {
		return variableName;
	}
	 
	/**
	 * Names are compared as exact strings as far as this class goes, so "Amount" and "amount" are
	 * different names.
	 */
	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}
	
	public String getVariableValue() {
		return variableValue;
	}
	 
	/**
	 * Blank values are allowed, so both an empty string and null can be stored, and they are
	 * distinct here.
	 */
	public void setVariableValue(String variableValue) {
		this.variableValue = variableValue;
	}
}
