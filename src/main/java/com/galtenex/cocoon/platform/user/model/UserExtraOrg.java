/*
 * Maps a row of CO_USER_EXTRA_ORG that links one user to one additional organisation, with a
 * hex-UUID key generated on first save. The usrextraorgRoleIds field carries a comma-separated
 * role list from a form but is @Transient, so it is never written to the table. Its name matches
 * the key used inside the JSON that User.userExtraOrgs holds.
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
 * 用户扩展组织
 */
@Component
@Entity
@Scope("prototype")
@Table(name = "CO_USER_EXTRA_ORG")
public class UserExtraOrg extends Model implements Serializable{
	
	/**
	 * uid
	 */
	private static final long serialVersionUID = -7063543553698025L;

	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	@Hidden
	private String id;
	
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
	 * 扩展组织下的角色ID, 以逗号分隔, 不入库
	 */
	@Transient
	@Ignore
	private String usrextraorgRoleIds;
	
	/**
	 * JPA needs this no-argument constructor to create instances when loading rows; the fixed
	 * string goes to Model.
	 */
	public UserExtraOrg(){
		super("usrextraorg");
	}
	
	public String getId() {
		return id;
	}

	/**
	 * For example "" and "   " become null; any other value, surrounding spaces included, is
	 * stored untouched.
	 */
	public void setId(String id) {
		// 空白的ID置为null, 保存时由生成器分配
		if(StringUtils.isBlank(id)) id = null;
		this.id = id;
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
	
	public String getUsrextraorgRoleIds() {
		return usrextraorgRoleIds;
	}
	 
	/**
	 * The text is kept as one string, e.g. "r1,r2"; no splitting or trimming happens here.
	 */
	public void setUsrextraorgRoleIds(String usrextraorgRoleIds) {
		this.usrextraorgRoleIds = usrextraorgRoleIds;
	}
}
