/*
 * Holds a login restriction in CO_LOGIN_USER: a required user-type code and a comma-terminated
 * list of user names. Both are stored exactly as set.
 */
package com.galtenex.cocoon.platform.security.model;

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
 * 登录用户限制
 */
@Component
@Entity
@Scope("prototype")
@Table(name = "CO_LOGIN_USER")
public class LoginUser extends Model implements Serializable{
	
	/**
	 * uid
	 */
	private static final long serialVersionUID = 66253192699900759L;

	/**
	 * uuid.hex primary key, 32 hexadecimal characters, generated on persist when id is null.
	 */
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	@Hidden
	private String id;
	
	/**
	 * 限制用户, 用户名以逗号结尾, 如u1,u2,
	 */
	@FieldName("限制用户")
	@FieldConfig(allowBlank=true,maxLength=1000,maxLengthText="限制用户最多1000个字！")
	private String userList;
	
	/**
	 * 用户类型, "02"为全部用户
	 */
	@FieldName("用户类型")
	@FieldConfig(allowBlank=false,blankText="请填写用户类型！",maxLength=2,maxLengthText="用户类型最多2个字！")
	private String userType;
	
	/**
	 * Passes the string "loginuser" to the Model constructor.
	 */
	public LoginUser(){
		super("loginuser");
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		// 空白的ID置为null, 保存时由生成器分配
		if(StringUtils.isBlank(id)) id = null;
		this.id = id;
	}
	
	public String getUserList() {
		return userList;
	}
	 
	/**
	 * Example: "u1,u2," takes 6 characters for two names; with 9-character names each entry takes
	 * 10, so the 1000-character limit fits 100 names. The string is not split or validated here.
	 */
	public void setUserList(String userList) {
		this.userList = userList;
	}
	
	public String getUserType() {
		return userType;
	}
	 
	/**
	 * Required by annotation; codes other than the documented "02" are stored without checking.
	 */
	public void setUserType(String userType) {
		this.userType = userType;
	}
}
