/*
 * Records one login in CO_LOGIN_SESSION: who logged in, from which IP and browser string, the
 * session id and the login time. All five data fields are optional by annotation, and the setters
 * store them unchanged.
 */
package com.galtenex.cocoon.platform.security.model;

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
 * 登录会话
 */
@Component
@Entity
@Scope("prototype")
@Table(name = "CO_LOGIN_SESSION")
public class LoginSession extends Model implements Serializable{
	
	/**
	 * uid
	 */
	private static final long serialVersionUID = 1052371349348030631L;

	/**
	 * uuid.hex primary key, a 32-character hexadecimal string, generated on persist when id is
	 * null; it is separate from sessionId.
	 */
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	@Hidden
	private String id;
	
	/**
	 * 用户名
	 */
	@FieldName("用户名")
	@FieldConfig(allowBlank=true,maxLength=50,maxLengthText="用户名最多50个字！")
	private String username;
	
	/**
	 * 登录IP
	 */
	@FieldName("登录IP")
	@FieldConfig(allowBlank=true,maxLength=50,maxLengthText="登录IP最多50个字！")
	private String loginIp;
	
	/**
	 * 浏览器
	 */
	@FieldName("浏览器")
	@FieldConfig(allowBlank=true,maxLength=500,maxLengthText="浏览器最多500个字！")
	private String userAgent;
	
	/**
	 * 会话ID
	 */
	@FieldName("会话ID")
	@FieldConfig(allowBlank=true,maxLength=100,maxLengthText="会话ID最多100个字！")
	private String sessionId;
	
	/**
	 * 登录时间
	 */
	@FieldName("登录时间")
	@FieldConfig(allowBlank=true)
	private Date loginTime;
	
	/**
	 * Passes the string "loginsession" to the Model constructor.
	 */
	public LoginSession(){
		super("loginsession");
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		// 空白的ID置为null, 保存时由生成器分配
		if(StringUtils.isBlank(id)) id = null;
		this.id = id;
	}
	
	public String getUsername() {
		return username;
	}
	 
	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getLoginIp() {
		return loginIp;
	}
	 
	/**
	 * Up to 50 characters by annotation, enough for the longest textual IPv6 address of 45
	 * characters.
	 */
	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}
	
	public String getUserAgent() {
		return userAgent;
	}
	 
	/**
	 * Capped at 500 characters by annotation; a longer browser string is not cut here.
	 */
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
	
	public String getSessionId() {
		return sessionId;
	}
	 
	/**
	 * Up to 100 characters by annotation; it is unrelated to the generated primary key.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	public Date getLoginTime() {
		return loginTime;
	}
	 
	/**
	 * java.util.Date holding date and time together; null is stored as is.
	 */
	public void setLoginTime(Date loginTime) {
		this.loginTime = loginTime;
	}
}
