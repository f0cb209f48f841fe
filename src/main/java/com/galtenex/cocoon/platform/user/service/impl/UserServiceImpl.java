/*
 * Implements user persistence on the generic model service. Saving replaces all of a user's role,
 * extra-organization and extra-organization-role rows with rows rebuilt from the submitted user,
 * and deleting clears those link rows before the user rows. Bulk operations split comma-separated
 * ids and run one named static SQL statement per id.
 */
package com.galtenex.cocoon.platform.user.service.impl;

import com.google.gson.reflect.TypeToken;
import com.galtenex.cocoon.core.service.AbstractModelService;
import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.core.utils.json.JsonUtils;
import com.galtenex.cocoon.core.utils.security.SecurityUtils;
import com.galtenex.cocoon.platform.user.model.User;
import com.galtenex.cocoon.platform.user.model.UserExtraOrg;
import com.galtenex.cocoon.platform.user.model.UserExtraOrgRole;
import com.galtenex.cocoon.platform.user.model.UserRole;
import com.galtenex.cocoon.platform.user.service.UserService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("userService")
@Scope("singleton")
public class UserServiceImpl extends AbstractModelService<User> implements UserService {
	
	//用户角色表操作接口
	@Resource(name="modelService")
	private ModelService<UserRole> userRoleService;
		
	//用户扩展组织表操作接口
	@Resource(name="modelService")
	private ModelService<UserExtraOrg> userExtraOrgService;
	
	//用户扩展角色表操作表的接口
	@Resource(name="modelService")
	private ModelService<UserExtraOrgRole> userExtraOrgRoleService;

	@Override
	public void deleteUser(String deleteIds) throws Exception {
		// The same split array drives both steps: link rows are deleted per id, then all user rows
		// go in one batch call.
		String[] ids = deleteIds.split(",");
		if (ids != null && ids.length > 0) {
			for (String id : ids) {
				// 删除用户所有的用户角色表、用户扩展组织表和扩展组织角色表的记录
				deleteObjectBySQLQuery(
						this.getStaticSql("SQL_DELETE_USERROLE_BY_USERID"),
						new Object[]{id});
				deleteObjectBySQLQuery(
						this.getStaticSql("SQL_DELETE_USEREXTRAORG_BY_USERID"),
						new Object[]{id});
				deleteObjectBySQLQuery(
						this.getStaticSql("SQL_DELETE_USEREXTRAORGROLE_BY_USERID"),
						new Object[]{id});
			}
			deleteByIdBatch(
					this.getStaticSql("SQL_DELETE_USER_BY_ID"),
					ids);
		}
	}

	/**
	 * The sign is recomputed from the plain password on every save and is empty for a blank
	 * password; the link tables are then cleared by the id read after saveOrUpdate, so links are
	 * replaced, not merged.
	 */
	@Override
	public void saveUser(User user) throws Exception {
		//生成密码签名
		user.setPwdSign(this.getPasswordSign(user.getPassword()));
		//保存用户的基本信息
		this.saveOrUpdate(user);
		//删除用户所有的用户角色,以及用户的所有扩展组织信息
		deleteObjectBySQLQuery(
				this.getStaticSql("SQL_DELETE_USERROLE_BY_USERID"),
				new Object[]{user.getId()});
		deleteObjectBySQLQuery(
				this.getStaticSql("SQL_DELETE_USEREXTRAORG_BY_USERID"),
				new Object[]{user.getId()});
		deleteObjectBySQLQuery(
				this.getStaticSql("SQL_DELETE_USEREXTRAORGROLE_BY_USERID"),
				new Object[]{user.getId()});
		//初始化用户角色关系,并更新保存
		String[] roles = user.getRoleIds();
		// A null roleIds array leaves the user with no roles, since all were deleted above; for
		// example {"r1","r2"} gives two UserRole rows saved in one batch.
		if (roles != null) {
			List<UserRole> userRoleList = new ArrayList<UserRole>();
			for (String roleId : roles) {
				UserRole userRole = new UserRole();
				userRole.setRoleId(roleId);
				userRole.setUserId(user.getId());
				userRoleList.add(userRole);
			}
			userRoleService.saveOrUpdateBatch(userRoleList);
		}
		//初始化扩展组织角色关系,并更新保存
		List<UserExtraOrg> userExtraOrgList = JsonUtils.json2List(user.getUserExtraOrgs(), 
				new TypeToken<List<UserExtraOrg>>(){});
		// Each JSON entry supplies only orgId and a comma-separated role list; a fresh row holding
		// just userId and orgId is saved per entry.
		if (userExtraOrgList != null && userExtraOrgList.size() > 0) {
			for (UserExtraOrg org : userExtraOrgList) {
				UserExtraOrg extraOrg = new UserExtraOrg();
				extraOrg.setUserId(user.getId());
				extraOrg.setOrgId(org.getOrgId());
				userExtraOrgService.saveOrUpdate(extraOrg);
				
				String extraRoleId = org.getUsrextraorgRoleIds();
				if (StringUtils.isNotBlank(extraRoleId)) {
					String[] roleIds = extraRoleId.split(",");
					for (String roleId : roleIds) {
						UserExtraOrgRole extraRole = new UserExtraOrgRole();
						// Uses the id of the extra-org row saved just above, so each role row
						// points at it; for example "a,b" gives two role rows for that org.
						extraRole.setExtraOrgId(extraOrg.getId());
						extraRole.setUserId(user.getId());
						extraRole.setOrgId(org.getOrgId());
						extraRole.setRoleId(roleId);
						userExtraOrgRoleService.saveOrUpdate(extraRole);
					}
				}
			}
		}
	}

	/**
	 * These ids are extra-organization row ids, not user ids: each removes that row and the role
	 * rows whose extraOrgId matches; a blank argument throws.
	 */
	@Override
	public void deleteUserExtraOrg(String deleteIds) throws Exception {
		if (StringUtils.isBlank(deleteIds)) {
			throw new Exception("请选择要删除的记录");
		}
		String[] ids = deleteIds.split(",");
		for (String id : ids) {
			deleteObjectBySQLQuery(
					this.getStaticSql("SQL_DELETE_USEREXTRAORG_BY_ID"),
					new Object[]{id});
			deleteObjectBySQLQuery(
					this.getStaticSql("SQL_DELETE_USEREXTRAORGROLE_BY_EXTRAORGID"),
					new Object[]{id});
		}
	}

	@Override
	public void resetPassword(String userIds) throws Exception {
		if (StringUtils.isBlank(userIds)) {
			throw new Exception("请选择要重置密码的用户");
		}
		String[] ids = userIds.split(",");
		for (String id : ids) {
			// The new password value comes from the named SQL, not from getPasswordSign.
			this.executeSQLQueryForUpdate(
					this.getStaticSql("SQL_RESET_PASSWORD_BY_ID"),
					new Object[]{id});
		}
	}

	@Override
	public void unLockUser(String userIds) throws Exception {
		if (StringUtils.isBlank(userIds)) {
			throw new Exception("请选择要解锁的用户");
		}
		String[] ids = userIds.split(",");
		for (String id : ids) {
			this.executeSQLQueryForUpdate(
					this.getStaticSql("SQL_UNLOCK_USER_BY_ID"),
					new Object[]{id});
		}
	}

	public void setUserRoleService(ModelService<UserRole> userRoleService) {
		this.userRoleService = userRoleService;
	}

	public ModelService<UserRole> getUserRoleService() {
		return userRoleService;
	}

	public void setUserExtraOrgService(
			ModelService<UserExtraOrg> userExtraOrgService) {
		this.userExtraOrgService = userExtraOrgService;
	}

	public ModelService<UserExtraOrg> getUserExtraOrgService() {
		return userExtraOrgService;
	}

	public void setUserExtraOrgRoleService(
			ModelService<UserExtraOrgRole> userExtraOrgRoleService) {
		this.userExtraOrgRoleService = userExtraOrgRoleService;
	}

	public ModelService<UserExtraOrgRole> getUserExtraOrgRoleService() {
		return userExtraOrgRoleService;
	}
	
	/**
	 * Appends a fixed suffix, takes the MD5 digest and lower-cases it, so equal passwords give
	 * equal signs; blank input returns an empty string.
	 */
	@Override
	public String getPasswordSign(String password) {
		if (StringUtils.isNotBlank(password)) {
			return SecurityUtils.encryptMD5(password + "freder").toLowerCase();
		}
		return "";
	}
	
	@Override
	public String getUsernamesByIds(String userIds) {
		String[] ids = userIds.split(",");
		// For "a,b,c" the loop builds "?,?,?,", the last comma is cut and the text replaces #ID#,
		// so ids stay bound parameters.
		String sql = this.getStaticSql("SQL_FIND_USERNAMES_BY_ID") + " and u.id in (#ID#)";
		String pstr = "";
		List<String> params = new ArrayList<String>();
		for (String id : ids) {
			pstr += "?,";
			params.add(id);
		}
		pstr = pstr.substring(0, (pstr.length() - 1));
		sql = sql.replace("#ID#", pstr);
		return (String) this.findSingleObjectBySQLQuery(sql, params.toArray(), null);
	}
	
}
