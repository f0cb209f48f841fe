/*
 * Persistent workflow definition mapped to table co_workflow. It holds the workflow's number,
 * name, description, type, version, XML body, parent number, publish state and publish time.
 * Prototype scope makes Spring hand out a new instance each time the bean is requested. The id is
 * generated on insert, and setWfID turns blank input into null so that generation still applies.
 */
package com.galtenex.cocoon.platform.workflow.engine.model;

import com.galtenex.cocoon.core.dao.Model;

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
 * 工作流
 */
@Entity
@Component
@Scope("prototype")
@Table(name = "co_workflow")
public class Workflow extends Model {

	private static final long serialVersionUID = -947018495622101197L;

	/**
	 * Hibernate fills this with a 32-character hex UUID string on insert when the id is null.
	 */
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	private String wfID;
	private String wfNo;
	private String wfName;
	private String wfDesc;
	/**
	 * An Integer rather than an int, so it stays null until it is set.
	 */
	private Integer wfVersion;
	private String wfType;
	private String wfXML;
	private String wfParentNo;

	// 流程发布状态和发布时间
	private String wfPublishState;
	private Date wfPublishTime;

	public Workflow() {
		super("wf");
	}

	public String getWfID() {
		return wfID;
	}

	public void setWfID(String wfID) {
		// Blank input such as "" or "  " is stored as null, so a form that posts an empty id still
		// gets a generated key on save rather than a blank one.
		if (StringUtils.isBlank(wfID)) {
			wfID = null;
		}
		this.wfID = wfID;
	}

	public String getWfNo() {
		return wfNo;
	}

	public void setWfNo(String wfNo) {
		this.wfNo = wfNo;
	}

	public String getWfName() {
		return wfName;
	}

	public void setWfName(String wfName) {
		this.wfName = wfName;
	}

	public String getWfDesc() {
		return wfDesc;
	}

	public void setWfDesc(String wfDesc) {
		this.wfDesc = wfDesc;
	}

	public Integer getWfVersion() {
		return wfVersion;
	}

	public void setWfVersion(Integer wfVersion) {
		this.wfVersion = wfVersion;
	}

	public String getWfType() {
		return wfType;
	}

	public void setWfType(String wfType) {
		this.wfType = wfType;
	}

	public String getWfXML() {
		return wfXML;
	}

	public void setWfXML(String wfXML) {
		this.wfXML = wfXML;
	}

	public String getWfParentNo() {
		return wfParentNo;
	}

	public void setWfParentNo(String wfParentNo) {
		this.wfParentNo = wfParentNo;
	}

	public String getWfPublishState() {
		return wfPublishState;
	}

	public void setWfPublishState(String wfPublishState) {
		this.wfPublishState = wfPublishState;
	}

	public Date getWfPublishTime() {
		return wfPublishTime;
	}

	public void setWfPublishTime(Date wfPublishTime) {
		this.wfPublishTime = wfPublishTime;
	}

}
