/*
 * Maps one node of the organisation tree in CO_ORG with a name, a show-children flag and a sort
 * order. As with modules, orgNo holds the path as a code that grows by 4 characters per level, and
 * parentOrgNo repeats the parent's code. Nothing here keeps the two consistent. oldParentOrgNo and
 * oldOrgNo are transient, so they carry pre-edit values only in memory and are null on instances
 * loaded from the database.
 */
package com.galtenex.cocoon.platform.org.model;

import com.galtenex.cocoon.core.dao.Model;
import com.galtenex.cocoon.core.utils.codegen.annotation.FieldConfig;
import com.galtenex.cocoon.core.utils.codegen.annotation.FieldName;
import com.galtenex.cocoon.core.utils.codegen.annotation.Hidden;
import com.galtenex.cocoon.core.utils.codegen.annotation.Ignore;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.GenericGenerator;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 组织机构
 */
@Component
@Entity
@Scope("prototype")
@Table(name = "CO_ORG")
public class Org extends Model implements Serializable{
	
	/**
	 * uid
	 */
	private static final long serialVersionUID = 4563101810500307878L;

	/**
	 * uuid.hex primary key, 32 hexadecimal characters, assigned on persist when id is null.
	 */
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	@Hidden
	private String id;
	
	/**
	 * 机构编号, 根机构为"0000", 每下一级加4位
	 */
	@FieldName("机构编号")
	@FieldConfig(allowBlank=false,blankText="请填写机构编号！",maxLength=100,maxLengthText="机构编号最多100个字！")
	private String orgNo;
	
	/**
	 * 上级机构编号
	 */
	@FieldName("上级机构编号")
	@FieldConfig(allowBlank=true,maxLength=100,maxLengthText="上级机构编号最多100个字！")
	private String parentOrgNo;
	
	/**
	 * 机构名称
	 */
	@FieldName("机构名称")
	@FieldConfig(allowBlank=false,blankText="请填写机构名称！",maxLength=100,maxLengthText="机构名称最多100个字！")
	private String orgName;
	
	/**
	 * 展开下级, "01"展开
	 */
	@FieldName("展开下级")
	@FieldConfig(allowBlank=true,maxLength=2,maxLengthText="展开下级最多2个字！")
	private String showChild;
	
	/**
	 * 排序
	 */
	@FieldName("排序")
	@FieldConfig(allowBlank=true)
	private Integer orgOrder;
	
	/**
	 * 修改前的上级机构编号, 不入库
	 */
	@Transient
	@Ignore
	private String oldParentOrgNo;
	
	/**
	 * 修改前的机构编号, 不入库
	 */
	@Transient
	@Ignore
	private String oldOrgNo;
	
	/**
	 * Passes the string "org" to the Model constructor.
	 */
	public Org(){
		super("org");
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		// 空白的ID置为null, 保存时由生成器分配
		if(StringUtils.isBlank(id)) id = null;
		this.id = id;
	}
	
	public String getOrgNo() {
		return orgNo;
	}
	 
	/**
	 * Example: root "0000" has 4 characters, a second level 8 and a third 12, so the 100-character
	 * limit allows 25 levels; the setter does not check length or pattern.
	 */
	public void setOrgNo(String orgNo) {
		this.orgNo = orgNo;
	}
	
	public String getParentOrgNo() {
		return parentOrgNo;
	}
	 
	/**
	 * Stored independently of orgNo; nothing here derives it by trimming the last 4 characters.
	 */
	public void setParentOrgNo(String parentOrgNo) {
		this.parentOrgNo = parentOrgNo;
	}
	
	public String getOrgName() {
		return orgName;
	}
	 
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	
	public String getShowChild() {
		return showChild;
	}
	 
	/**
	 * Only "01" is documented; any other string, including null, is stored without change.
	 */
	public void setShowChild(String showChild) {
		this.showChild = showChild;
	}
	
	public Integer getOrgOrder() {
		return orgOrder;
	}
	 
	/**
	 * Nullable Integer; null is kept as null rather than treated as 0.
	 */
	public void setOrgOrder(Integer orgOrder) {
		this.orgOrder = orgOrder;
	}
	
	public String getOldParentOrgNo() {
		return oldParentOrgNo;
	}
	 
	/**
	 * Transient: set only in memory and lost when the entity is persisted and reloaded.
	 */
	public void setOldParentOrgNo(String oldParentOrgNo) {
		this.oldParentOrgNo = oldParentOrgNo;
	}
	
	public String getOldOrgNo() {
		return oldOrgNo;
	}
	 
	public void setOldOrgNo(String oldOrgNo) {
		this.oldOrgNo = oldOrgNo;
	}
}
