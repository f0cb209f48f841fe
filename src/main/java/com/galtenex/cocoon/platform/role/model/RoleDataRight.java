/*
 * Stores one data-permission entry in CO_ROLE_DATA_RIGHT. For a role and a module it holds an
 * optional request-parameter string and a required condition expression. roleId and moduleId are
 * plain string columns, not mapped associations, so JPA neither loads nor verifies the role or
 * module they name. The setters store every value unchanged; params is not parsed and expression
 * is not checked here.
 */
package com.galtenex.cocoon.platform.role.model;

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
 * 角色数据权限
 */
@Component
@Entity
@Scope("prototype")
@Table(name = "CO_ROLE_DATA_RIGHT")
public class RoleDataRight extends Model implements Serializable{
	
	/**
	 * uid
	 */
	private static final long serialVersionUID = 3520532623146686110L;

	/**
	 * uuid.hex primary key, a 32-character hexadecimal string, generated on persist when id is
	 * null.
	 */
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	@Hidden
	private String id;
	
	/**
	 * 角色ID
	 */
	@FieldName("角色ID")
	@FieldConfig(allowBlank=false,blankText="请填写角色ID！",maxLength=40,maxLengthText="角色ID最多40个字！")
	private String roleId;
	
	/**
	 * 模块ID
	 */
	@FieldName("模块ID")
	@FieldConfig(allowBlank=false,blankText="请填写模块ID！",maxLength=40,maxLengthText="模块ID最多40个字！")
	private String moduleId;
	
	/**
	 * 请求参数, 形如k=v&k2=v2
	 */
	@FieldName("请求参数")
	@FieldConfig(allowBlank=true,maxLength=500,maxLengthText="请求参数最多500个字！")
	private String params;
	
	/**
	 * 权限表达式, SQL条件片段
	 */
	@FieldName("权限表达式")
	@FieldConfig(allowBlank=false,blankText="请填写权限表达式！",maxLength=1000,maxLengthText="权限表达式最多1000个字！")
	private String expression;
	
	/**
	 * Passes the string "roledataright" to the Model constructor.
	 */
	public RoleDataRight(){
		super("roledataright");
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		// 空白的ID置为null, 保存时由生成器分配
		if(StringUtils.isBlank(id)) id = null;
		this.id = id;
	}
	
	public String getRoleId() {
		return roleId;
	}
	 
	/**
	 * Capped at 40 characters by annotation, which a 32-character uuid.hex key fits.
	 */
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	
	public String getModuleId() {
		return moduleId;
	}
	 
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}
	
	public String getParams() {
		return params;
	}
	 
	/**
	 * Example of the documented form: "k=v&k2=v2" holds two pairs in 9 characters; the annotation
	 * caps it at 500.
	 */
	public void setParams(String params) {
		this.params = params;
	}
	
	public String getExpression() {
		return expression;
	}
	 
	/**
	 * Required and capped at 1000 characters by annotation; the text is kept verbatim.
	 */
	public void setExpression(String expression) {
		this.expression = expression;
	}
}
