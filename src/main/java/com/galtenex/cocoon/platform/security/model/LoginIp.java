/*
 * Describes one login IP rule row in table CO_LOGIN_IP: a start and end IP, effective and expiry
 * values, a rule type and an enable state, all held as strings. The field annotations carry
 * display names and form checks (required flags, maximum lengths) for CodeGen to read. Instances
 * are prototype-scoped Spring components, so each lookup from the container yields a new object.
 * Apart from the id setter, the accessors store and return values unchanged, and main runs CodeGen
 * on this class.
 */
package com.galtenex.cocoon.platform.security.model;

import com.galtenex.cocoon.core.dao.Model;
import com.galtenex.cocoon.core.utils.codegen.CodeGen;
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
 * 登录IP限制
 */
@Component
@Entity
@Scope("prototype")
@Table(name = "CO_LOGIN_IP")
public class LoginIp extends Model implements Serializable{
	
	/**
	 * uid
	 */
	private static final long serialVersionUID = -5623011377956992044L;

	/**
	 * Primary key filled by Hibernate's uuid.hex generator when the row is first saved, so a new
	 * instance keeps it null until then.
	 */
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	@Hidden
	private String id;
	
	/**
	 * 起始IP
	 */
	@FieldName("起始IP")
	@FieldConfig(allowBlank=false,blankText="请填写起始IP！",maxLength=15,maxLengthText="起始IP最多15个字！")
	private String startIP;
	
	/**
	 * 结束IP
	 */
	@FieldName("结束IP")
	@FieldConfig(allowBlank=false,blankText="请填写结束IP！",maxLength=15,maxLengthText="结束IP最多15个字！")
	private String endIP;
	
	/**
	 * 生效时间
	 */
	@FieldName("生效时间")
	@FieldConfig(allowBlank=true,maxLength=5,maxLengthText="生效时间最多5个字！")
	private String effDate;
	
	/**
	 * 失效时间
	 */
	@FieldName("失效时间")
	@FieldConfig(allowBlank=true,maxLength=5,maxLengthText="失效时间最多5个字！")
	private String expDate;
	
	/**
	 * 类型
	 */
	@FieldName("类型")
	@FieldConfig(allowBlank=false,blankText="请填写类型！",maxLength=1,maxLengthText="类型最多1个字！")
	private String ruleType;
	
	/**
	 * 启用状态
	 */
	@FieldName("启用状态")
	@FieldConfig(allowBlank=false,blankText="请填写启用状态！",maxLength=1,maxLengthText="启用状态最多1个字！")
	private String enableState;
		
	/**
	 * Passes the key "loginip" to the Model base constructor.
	 */
	public LoginIp(){
		super("loginip");
	}
	
	public String getId() {
		return id;
	}

	/**
	 * Blank ids such as "" or "  " from a form are stored as null, so the object counts as unsaved
	 * and the generator assigns a fresh key instead of a blank string becoming the key.
	 */
	public void setId(String id) {
		if(StringUtils.isBlank(id)) id = null;
		this.id = id;
	}
	
	public String getStartIP() {
		return startIP;
	}
	 
	public void setStartIP(String startIP) {
		this.startIP = startIP;
	}
	
	public String getEndIP() {
		return endIP;
	}
	 
	public void setEndIP(String endIP) {
		this.endIP = endIP;
	}
	
	public String getEffDate() {
		return effDate;
	}
	 
	public void setEffDate(String effDate) {
		this.effDate = effDate;
	}
	
	public String getExpDate() {
		return expDate;
	}
	 
	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}
	
	public String getRuleType() {
		return ruleType;
	}
	 
	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}
	
	public String getEnableState() {
		return enableState;
	}
	 
	public void setEnableState(String enableState) {
		this.enableState = enableState;
	}
	
	/**
	 * Standalone entry point that ignores its arguments, hands this class to CodeGen with a fixed
	 * output directory and the string "oracle", and runs process().
	 */
	public static void main(String[] args) {
		CodeGen gen = new CodeGen(LoginIp.class,"D:\\codegen\\cocoon\\loginip\\","oracle");
		gen.process();
	}
}
