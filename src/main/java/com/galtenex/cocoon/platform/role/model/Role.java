/*
 * Maps a role in CO_ROLE; only id, roleName and roleType are persisted. rights and tempId are
 * transient carriers. rights holds module ids joined by commas, for example "a,b,c" for three
 * modules. tempId holds the temporary role id used for data-right records before the role is
 * added.
 */
package com.galtenex.cocoon.platform.role.model;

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
 * 角色
 */
@Component
@Entity
@Scope("prototype")
@Table(name = "CO_ROLE")
public class Role extends Model implements Serializable{
	
	/**
	 * uid
	 */
	private static final long serialVersionUID = 1707882740434932669L;

	/**
	 * uuid.hex primary key, 32 hexadecimal characters, generated on persist when id is null.
	 */
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	@Hidden
	private String id;
	
	/**
	 * 角色名称
	 */
	@FieldName("角色名称")
	@FieldConfig(allowBlank=false,blankText="请填写角色名称！",maxLength=50,maxLengthText="角色名称最多50个字！")
	private String roleName;
	
	/**
	 * 角色类型, "01"操作权限角色, "02"数据权限角色
	 */
	@FieldName("角色类型")
	@FieldConfig(allowBlank=false,blankText="请填写角色类型！",maxLength=2,maxLengthText="角色类型最多2个字！")
	private String roleType;
	
	/**
	 * 模块ID, 以逗号分隔, 不入库
	 */
	@Transient
	@Ignore
	private String rights;
	
	/**
	 * 新增数据权限角色前, 其数据权限记录所用的临时角色ID, 不入库
	 */
	@Transient
	@Ignore
	private String tempId;
	
	/**
	 * Passes the string "role" to the Model constructor.
	 */
	public Role(){
		super("role");
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		// 空白的ID置为null, 保存时由生成器分配
		if(StringUtils.isBlank(id)) id = null;
		this.id = id;
	}
	
	public String getRoleName() {
		return roleName;
	}
	 
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	
	public String getRoleType() {
		return roleType;
	}
	 
	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}
	
	public String getRights() {
		return rights;
	}
	 
	/**
	 * Not split or validated here; null and empty strings are stored as given, and the value is
	 * lost on persist because it is transient.
	 */
	public void setRights(String rights) {
		this.rights = rights;
	}
	
	public String getTempId() {
		return tempId;
	}
	 
	/**
	 * Unlike setId, no blank-to-null rule applies, so an empty tempId stays empty.
	 */
	public void setTempId(String tempId) {
		this.tempId = tempId;
	}
}
