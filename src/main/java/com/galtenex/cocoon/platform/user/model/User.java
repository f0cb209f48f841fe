/*
 * Maps one row of CO_USER as a JPA entity that is also a Spring prototype bean and a form-binding
 * target. The persistent fields carry display names and length limits through annotations. roleIds
 * and userExtraOrgs are @Transient, so they carry role and extra-organisation data from a
 * submitted form but are never written to the table. The id is a hex UUID generated on save, and
 * setId turns blank input into null so that a blank form field reaches the generator.
 */
package com.galtenex.cocoon.platform.user.model;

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
 * 用户
 */
@Component
@Entity
@Scope("prototype")
@Table(name = "CO_USER")
public class User extends Model implements Serializable{
	
	/**
	 * uid
	 */
	private static final long serialVersionUID = 3376919224308496218L;

	/**
	 * Primary key filled by Hibernate's uuid.hex strategy, a 32-character hex string, when an
	 * entity with a null id is persisted.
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
	@FieldConfig(allowBlank=false,blankText="请填写用户名！",maxLength=50,maxLengthText="用户名最多50个字！")
	private String username;
	
	/**
	 * 密码, 用JSDesCoder以密钥"1","2","3"加密后保存
	 */
	@FieldName("密码")
	@FieldConfig(allowBlank=false,blankText="请填写密码！",maxLength=500,maxLengthText="密码最多500个字！")
	private String password;
	
	/**
	 * 密码签名, 即MD5(密码+"freder")的小写, 为空时登录不做校验
	 */
	@FieldName("密码签名")
	@FieldConfig(allowBlank=true,maxLength=32,maxLengthText="密码签名最多32个字！")
	private String pwdSign;
	
	/**
	 * 真实姓名
	 */
	@FieldName("真实姓名")
	@FieldConfig(allowBlank=false,blankText="请填写真实姓名！",maxLength=50,maxLengthText="真实姓名最多50个字！")
	private String realName;
	
	/**
	 * 所属组织
	 */
	@FieldName("所属组织")
	@FieldConfig(allowBlank=false,blankText="请填写所属组织！",maxLength=40,maxLengthText="所属组织最多40个字！")
	private String orgId;
	
	/**
	 * 是否超级用户, "1"为超级用户
	 */
	@FieldName("是否超级用户")
	@FieldConfig(allowBlank=true,maxLength=1,maxLengthText="是否超级用户最多1个字！")
	private String isSuper;
	
	/**
	 * 锁定状态, "01"正常, "02"锁定
	 */
	@FieldName("锁定状态")
	@FieldConfig(allowBlank=true,maxLength=2,maxLengthText="锁定状态最多2个字！")
	private String isLock;
	
	/**
	 * 登录失败次数
	 */
	@FieldName("登录失败次数")
	@FieldConfig(allowBlank=true)
	private Integer loginFailTimes;
	
	/**
	 * 初始密码状态, 不为空时表示密码仍为初始密码
	 */
	@FieldName("初始密码状态")
	@FieldConfig(allowBlank=true,maxLength=2,maxLengthText="初始密码状态最多2个字！")
	private String initState;
	
	/**
	 * 角色ID列表, 仅用于表单提交
	 */
	@Transient
	@Ignore
	private String[] roleIds;
	
	/**
	 * 扩展组织及其角色的JSON, 如[{"orgId":"..","usrextraorgRoleIds":"r1,r2"}], 仅用于表单提交
	 */
	@Transient
	@Ignore
	private String userExtraOrgs;
	
	/**
	 * JPA needs this no-argument constructor to build instances when loading rows, and Spring uses
	 * it for each prototype instance; the fixed string goes to the Model constructor.
	 */
	public User(){
		super("usr");
	}
	
	public String getId() {
		return id;
	}

	/**
	 * Blank means null, empty or only whitespace: "" and "  " both become null, while " a1 " is
	 * kept as is, spaces included, since nothing trims it.
	 */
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
	
	public String getPassword() {
		return password;
	}
	 
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getPwdSign() {
		return pwdSign;
	}
	 
	public void setPwdSign(String pwdSign) {
		this.pwdSign = pwdSign;
	}
	
	public String getRealName() {
		return realName;
	}
	 
	public void setRealName(String realName) {
		this.realName = realName;
	}
	
	public String getOrgId() {
		return orgId;
	}
	 
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	
	/**
	 * The flag is text, so a check written as "1".equals(getIsSuper()) gives false rather than an
	 * exception when the value is null.
	 */
	public String getIsSuper() {
		return isSuper;
	}
	 
	public void setIsSuper(String isSuper) {
		this.isSuper = isSuper;
	}
	
	public String getIsLock() {
		return isLock;
	}
	 
	public void setIsLock(String isLock) {
		this.isLock = isLock;
	}
	
	/**
	 * Returns null, not zero, for a row with no count stored, so unboxing it into an int without a
	 * check throws NullPointerException.
	 */
	public Integer getLoginFailTimes() {
		return loginFailTimes;
	}
	 
	public void setLoginFailTimes(Integer loginFailTimes) {
		this.loginFailTimes = loginFailTimes;
	}
	
	public String getInitState() {
		return initState;
	}
	 
	public void setInitState(String initState) {
		this.initState = initState;
	}
	
	/**
	 * Returns the stored array itself, not a copy, so changes a caller makes to its elements show
	 * up in this object.
	 */
	public String[] getRoleIds() {
		return roleIds;
	}
	 
	public void setRoleIds(String[] roleIds) {
		this.roleIds = roleIds;
	}
	
	public String getUserExtraOrgs() {
		return userExtraOrgs;
	}
	 
	public void setUserExtraOrgs(String userExtraOrgs) {
		this.userExtraOrgs = userExtraOrgs;
	}
}
