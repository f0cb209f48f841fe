/*
 * Holds one operation-log row in CO_LOG: when a request ran, how long it took, which path, IP,
 * user and module it concerned, and the raw request and response text. Values arrive only through
 * the setters, which store them unchanged. Nothing here derives operTimes from startTime and
 * endTime or checks the @FieldConfig lengths, so keeping them consistent is left to whoever fills
 * the object. As a prototype-scoped component, each lookup from the Spring container yields a new
 * instance.
 */
package com.galtenex.cocoon.platform.log.model;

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
 * 操作日志
 */
@Component
@Entity
@Scope("prototype")
@Table(name = "CO_LOG")
public class Log extends Model implements Serializable{
	
	/**
	 * uid
	 */
	private static final long serialVersionUID = 3083944994393701076L;

	/**
	 * Primary key filled by Hibernate's uuid.hex generator, a 32-character hexadecimal string,
	 * when a log with a null id is persisted.
	 */
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	@Hidden
	private String id;
	
	/**
	 * 开始时间, yyyy-MM-dd HH:mm:ss
	 */
	@FieldName("开始时间")
	@FieldConfig(allowBlank=true,maxLength=19,maxLengthText="开始时间最多19个字！")
	private String startTime;
	
	/**
	 * 结束时间, yyyy-MM-dd HH:mm:ss
	 */
	@FieldName("结束时间")
	@FieldConfig(allowBlank=true,maxLength=19,maxLengthText="结束时间最多19个字！")
	private String endTime;
	
	/**
	 * 耗时(毫秒)
	 */
	@FieldName("耗时(毫秒)")
	@FieldConfig(allowBlank=true)
	private Long operTimes;
	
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
	 * 响应内容
	 */
	@Lob
	@FieldName("响应内容")
	@FieldConfig(allowBlank=true)
	private String responseParams;
	
	/**
	 * 用户IP
	 */
	@FieldName("用户IP")
	@FieldConfig(allowBlank=true,maxLength=50,maxLengthText="用户IP最多50个字！")
	private String userIP;
	
	/**
	 * 用户名
	 */
	@FieldName("用户名")
	@FieldConfig(allowBlank=true,maxLength=50,maxLengthText="用户名最多50个字！")
	private String username;
	
	/**
	 * 操作模块
	 */
	@FieldName("操作模块")
	@FieldConfig(allowBlank=true,maxLength=50,maxLengthText="操作模块最多50个字！")
	private String operModule;
	
	/**
	 * 日志描述
	 */
	@FieldName("日志描述")
	@FieldConfig(allowBlank=true,maxLength=500,maxLengthText="日志描述最多500个字！")
	private String logDesc;
	
	/**
	 * Passes the string "log" to the Model constructor.
	 */
	public Log(){
		super("log");
	}
	
	public String getId() {
		return id;
	}

	/**
	 * Example: a blank or empty string becomes null so the generator assigns a fresh key on save;
	 * a non-blank value is kept exactly as given.
	 */
	public void setId(String id) {
		// 空白的ID置为null, 保存时由生成器分配
		if(StringUtils.isBlank(id)) id = null;
		this.id = id;
	}
	
	public String getStartTime() {
		return startTime;
	}
	 
	/**
	 * The 19-character limit matches the yyyy-MM-dd HH:mm:ss pattern exactly,
	 * 4+1+2+1+2+1+2+1+2+1+2 = 19, so a value with fractional seconds would exceed it; the setter
	 * itself does not check the format.
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
	public String getEndTime() {
		return endTime;
	}
	 
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	public Long getOperTimes() {
		return operTimes;
	}
	 
	/**
	 * Milliseconds as a nullable Long, stored as given; for example 1500 means one and a half
	 * seconds.
	 */
	public void setOperTimes(Long operTimes) {
		this.operTimes = operTimes;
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
	
	public String getResponseParams() {
		return responseParams;
	}
	 
	/**
	 * Same large-object mapping as requestParams, holding the response content as one string.
	 */
	public void setResponseParams(String responseParams) {
		this.responseParams = responseParams;
	}
	
	public String getUserIP() {
		return userIP;
	}
	 
	/**
	 * Up to 50 characters by annotation, which is enough for the longest textual IPv6 address of
	 * 45 characters.
	 */
	public void setUserIP(String userIP) {
		this.userIP = userIP;
	}
	
	public String getUsername() {
		return username;
	}
	 
	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getOperModule() {
		return operModule;
	}
	 
	public void setOperModule(String operModule) {
		this.operModule = operModule;
	}
	
	public String getLogDesc() {
		return logDesc;
	}
	 
	public void setLogDesc(String logDesc) {
		this.logDesc = logDesc;
	}
}
