/*
 * Maps one recorded server exception to table CO_EXCEPTION_LOG: when and where it happened, which
 * user and IP were involved, the request parameters and the exception text. Like Dict, it is a
 * prototype-scoped Spring component and a JPA entity with a uuid.hex string id, and setId turns
 * blank ids into null. Every field is a plain String; the two large texts are @Lob columns, and
 * their FieldConfig sets no maxLength.
 */
package com.galtenex.cocoon.platform.exception.model;

import com.galtenex.cocoon.core.dao.Model;
import com.galtenex.cocoon.core.utils.codegen.annotation.FieldConfig;
import com.galtenex.cocoon.core.utils.codegen.annotation.FieldName;
import com.galtenex.cocoon.core.utils.codegen.annotation.Hidden;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.GenericGenerator;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 异常日志
 */
@Component
@Entity
@Scope("prototype")
@Table(name = "CO_EXCEPTION_LOG")
public class ExceptionLog extends Model implements Serializable{
	
	/**
	 * uid
	 */
	private static final long serialVersionUID = -1347490621722291972L;

	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	@Hidden
	private String id;
	
	/**
	 * 发生时间, yyyy-MM-dd HH:mm:ss
	 */
	@FieldName("发生时间")
	@FieldConfig(allowBlank=true,maxLength=19,maxLengthText="发生时间最多19个字！")
	private String happenTime;
	
	/**
	 * 用户名
	 */
	@FieldName("用户名")
	@FieldConfig(allowBlank=true,maxLength=50,maxLengthText="用户名最多50个字！")
	private String username;
	
	/**
	 * 用户IP
	 */
	@FieldName("用户IP")
	@FieldConfig(allowBlank=true,maxLength=50,maxLengthText="用户IP最多50个字！")
	private String userIP;
	
	/**
	 * 请求地址
	 */
	@FieldName("请求地址")
	@FieldConfig(allowBlank=true,maxLength=200,maxLengthText="请求地址最多200个字！")
	private String requestPath;
	
	/**
	 * 请求参数
	 */
	@Lob
	@FieldName("请求参数")
	@FieldConfig(allowBlank=true)
	private String requestParams;
	
	/**
	 * 异常信息
	 */
	@Lob
	@FieldName("异常信息")
	@FieldConfig(allowBlank=true)
	private String exceptionInfo;
	
	public ExceptionLog(){
		super("excplog");
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		// 空白的ID置为null, 保存时由生成器分配
		if(StringUtils.isBlank(id)) id = null;
		this.id = id;
	}
	
	public String getHappenTime() {
		return happenTime;
	}
	 
	/**
	 * No format check happens here; the maxLength of 19 is exactly the length of "yyyy-MM-dd
	 * HH:mm:ss", the pattern TimeUtils.datetimeToString produces.
	 */
	public void setHappenTime(String happenTime) {
		this.happenTime = happenTime;
	}
	
	public String getUsername() {
		return username;
	}
	 
	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getUserIP() {
		return userIP;
	}
	 
	/**
	 * FieldConfig allows 50 characters, enough for a single address such as WebUtils.getIpAddress
	 * returns.
	 */
	public void setUserIP(String userIP) {
		this.userIP = userIP;
	}
	
	public String getRequestPath() {
		return requestPath;
	}
	 
	public void setRequestPath(String requestPath) {
		this.requestPath = requestPath;
	}
	
	public String getRequestParams() {
		return requestParams;
	}
	 
	public void setRequestParams(String requestParams) {
		this.requestParams = requestParams;
	}
	
	public String getExceptionInfo() {
		return exceptionInfo;
	}
	 
	public void setExceptionInfo(String exceptionInfo) {
		this.exceptionInfo = exceptionInfo;
	}
}
