/*
 * Maps a row of CO_USER_EXTRA_ORG_ROLE, one role granted to a user within one extra organisation.
 * It holds four required string references of up to 40 characters each: extra organisation, user,
 * organisation and role. There is no JPA relationship mapping, so nothing here checks that these
 * references agree with each other or with existing rows.
 */
package com.galtenex.cocoon.platform.user.model;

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
 * 用户扩展组织角色
 */
@Component
@Entity
@Scope("prototype")
@Table(name = "CO_USER_EXTRA_ORG_ROLE")
public class UserExtraOrgRole extends Model implements Serializable{
	
	/**
	 * uid
	 */
	private static final long serialVersionUID = -1353087062862179047L;

	/**
	 * Key generated by Hibernate's uuid.hex strategy on first save while it is still null; its 32
	 * hex characters fit within the 40-character limit the other ID fields declare.
	 */
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	@Hidden
	private String id;
	
	/**
	 * 扩展组织ID
	 */
	@FieldName("扩展组织ID")
	@FieldConfig(allowBlank=false,blankText="请填写扩展组织ID！",maxLength=40,maxLengthText="扩展组织ID最多40个字！")
	private String extraOrgId;
	
	/**
	 * 用户ID
	 */
	@FieldName("用户ID")
	@FieldConfig(allowBlank=false,blankText="请填写用户ID！",maxLength=40,maxLengthText="用户ID最多40个字！")
	private String userId;
	
	/**
	 * 组织ID
	 */
	@FieldName("组织ID")
	@FieldConfig(allowBlank=false,blankText="请填写组织ID！",maxLength=40,maxLengthText="组织ID最多40个字！")
	private String orgId;
	
	/**
	 * 角色ID
	 */
	@FieldName("角色ID")
	@FieldConfig(allowBlank=false,blankText="请填写角色ID！",maxLength=40,maxLengthText="角色ID最多40个字！")
	private String roleId;
	
	/**
	 * JPA requires this no-argument constructor to load rows; the fixed string is passed to Model.
	 */
	public UserExtraOrgRole(){
		super("usrextraorgrole");
	}
	
	public String getId() {
		return id;
	}

	/**
	 * Blank input such as "" or "  " becomes null; anything else, even with surrounding spaces, is
	 * stored unchanged.
	 */
	public void setId(String id) {
		// 空白的ID置为null, 保存时由生成器分配
		if(StringUtils.isBlank(id)) id = null;
		this.id = id;
	}
	
	public String getExtraOrgId() {
		return extraOrgId;
	}
	 
	public void setExtraOrgId(String extraOrgId) {
		this.extraOrgId = extraOrgId;
	}
	
	public String getUserId() {
		return userId;
	}
	 
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getOrgId() {
		return orgId;
	}
	 
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	
	public String getRoleId() {
		return roleId;
	}
	 
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
}
