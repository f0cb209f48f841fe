/*
 * Persists roles and keeps each role's rights rows consistent with its role type. Operate roles
 * own RoleRight rows, which are module ids. Data roles own RoleDataRight rows. Saving, deleting
 * and copying all pick the rights table by comparing the role's type with the RoleType codes.
 * Rights are deleted or rebound before or after the role row, so a role's rights always follow its
 * id.
 */
package com.galtenex.cocoon.platform.role.service.impl;

import com.galtenex.cocoon.core.service.AbstractModelService;
import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.platform.role.dict.RoleType;
import com.galtenex.cocoon.platform.role.model.Role;
import com.galtenex.cocoon.platform.role.model.RoleDataRight;
import com.galtenex.cocoon.platform.role.model.RoleRight;
import com.galtenex.cocoon.platform.role.service.RoleService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("roleService")
@Scope("singleton")
public class RoleServiceImpl extends AbstractModelService<Role> implements RoleService {

	/**
	 * Both rights services are injected by the same bean name, modelService; the type parameter
	 * only shapes the calls made here.
	 */
	@Resource(name = "modelService")
	private ModelService<RoleRight> roleRightService;
	
	@Resource(name = "modelService")
	private ModelService<RoleDataRight> roleDataRightService;

	@Override
	public void deleteRole(String deleteIds) throws Exception {
		// deleteIds is comma-separated and must not be null. For example, "a,b" clears the rights
		// of roles a and b and then deletes both role rows.
		String[] ids = deleteIds.split(",");
		if (ids != null && ids.length > 0) {
			for (String id : ids) {
				Role role = this.findSingleObject(Role.class, id);
				// An id that matches no role skips the rights cleanup, but it is still passed to
				// the batch delete below.
				if (role != null) {
					// A role whose type matches neither code has no rights rows cleared.
					if (RoleType.OPERATE.code().equals(role.getRoleType())) {
						this.deleteObjectBySQLQuery(this.getStaticSql("SQL_DELETE_ROLERIGHT_BY_ROLEID"), new Object[] { id });
					} else if (RoleType.DATA.code().equals(role.getRoleType())) {
						this.deleteObjectBySQLQuery(this.getStaticSql("SQL_DELETE_ROLEDATARIGHT_BY_ROLEID"), new Object[] { id });
					}
				}
			}
			// Role rows are deleted only after every role's rights have been removed, in one batch
			// covering all the ids.
			super.deleteByIdBatch(this.getStaticSql("SQL_DELETE_ROLE_BY_ID"), ids);
		}
	}

	@Override
	public void saveRole(Role role) throws Exception {
		// isNew is taken before saveOrUpdate, because the id is read from the role again
		// afterwards and used for the rights rows.
		boolean isNew = StringUtils.isBlank(role.getId());
		super.saveOrUpdate(role);
		String roleId = role.getId();
		//如果是操作权限角色
		if(RoleType.OPERATE.code().equals(role.getRoleType())) {
			// Operate rights are fully replaced: old rows are deleted first, so a blank rights
			// string leaves the role with none. For example, "m1,m2" gives two RoleRight rows for
			// this role.
			this.deleteObjectBySQLQuery(this.getStaticSql("SQL_DELETE_ROLERIGHT_BY_ROLEID"), new Object[] { roleId });
			//保存operate角色权限
			if (StringUtils.isNotBlank(role.getRights())) {
				String[] modules = role.getRights().split(",");
				List<RoleRight> rights = new ArrayList<RoleRight>();
				for (String moduleId : modules) {
					RoleRight rr = new RoleRight();
					rr.setRoleId(roleId);
					rr.setModuleId(moduleId);
					rights.add(rr);
				}
				roleRightService.saveOrUpdateBatch(rights);
			}
		} else if(RoleType.DATA.code().equals(role.getRoleType())) {//如果是数据权限角色
			// Data rights are touched only when the role is created. The new id and the role's
			// temp id go to SQL_UPDATE_ROLE_DATARIGHT_ROLEID, so existing data roles keep their
			// rows as they are.
			if(isNew) {
				//新增改保存数据操作权限
				this.getModelDao().executeSQLQueryForUpdate(this.getStaticSql("SQL_UPDATE_ROLE_DATARIGHT_ROLEID"), new Object[] { role.getId(),role.getTempId() });
			}
		}
	}

	@Override
	public void copyRole(String roleIds) throws Exception {
		// Each comma-separated id is expected to name an existing role, because its type is read
		// without a null check.
		if(StringUtils.isBlank(roleIds)) {
			throw new Exception("请选择要复制的角色！");
		} else {
			String[] ids = roleIds.split(",");
			for(String id: ids) {
				Role role = this.findSingleObject(Role.class, id);
				@SuppressWarnings("unchecked")
				List<RoleRight> roleRightList = null;
				List<RoleDataRight> roleDataRightList = null;
				//如果是操作权限角色
				if(RoleType.OPERATE.code().equals(role.getRoleType())) {
					// Only one of the two lists is filled, chosen by the source role's type. The
					// rights are read before the copy is saved.
					roleRightList = (List<RoleRight>) this.findObjectBySQLQuery(this.getStaticSql("SQL_FIND_ROLERIGHT_BY_ROLEID"), new Object[] { id }, new Class<?>[]{RoleRight.class});
				} else if(RoleType.DATA.code().equals(role.getRoleType())) {//如果是数据权限角色
					roleDataRightList = (List<RoleDataRight>) this.findObjectBySQLQuery(this.getStaticSql("SQL_FIND_ROLEDATARIGHT_BY_ROLEID_SIMPLE"), new Object[] {id}, new Class<?>[]{RoleDataRight.class});
				}
				Role newRole = new Role();
				// Commons BeanUtils takes the destination first, so the source role's properties
				// go into newRole. For example, "Admin" becomes "Admin-副本".
				BeanUtils.copyProperties(newRole, role);
				newRole.setRoleName(role.getRoleName() + "-副本");
				// Id, creator and create time are cleared so that the copy does not carry them
				// over from the source.
				newRole.setId(null);
				newRole.setCreator(null);
				newRole.setCreateTime(null);
				super.saveOrUpdate(newRole);
				//复制operate角色权限
				if(roleRightList != null) {
					for(RoleRight rr: roleRightList) {
						RoleRight newRoleRight = new RoleRight();
						BeanUtils.copyProperties(newRoleRight, rr);
						// Each copied right is rebound to the id read from newRole after it was
						// saved.
						newRoleRight.setRoleId(newRole.getId());
						newRoleRight.setId(null);
						newRoleRight.setCreator(null);
						newRoleRight.setCreateTime(null);
						roleRightService.saveOrUpdate(newRoleRight);
					}
				}
				//复制数据权限角色权限
				if(roleDataRightList != null) {
					for(RoleDataRight rdr: roleDataRightList) {
						RoleDataRight newRoleDataRight = new RoleDataRight();
						BeanUtils.copyProperties(newRoleDataRight, rdr);
						newRoleDataRight.setRoleId(newRole.getId());
						newRoleDataRight.setId(null);
						newRoleDataRight.setCreator(null);
						newRoleDataRight.setCreateTime(null);
						roleDataRightService.saveOrUpdate(newRoleDataRight);
					}
				}
			}
		}
	}

	public void setRoleRightService(ModelService<RoleRight> roleRightService) {
		this.roleRightService = roleRightService;
	}

	public ModelService<RoleRight> getRoleRightService() {
		return roleRightService;
	}
	
	public void setRoleDataRightService(ModelService<RoleDataRight> roleDataRightService) {
		this.roleDataRightService = roleDataRightService;
	}

	public ModelService<RoleDataRight> getRoleDataRightService() {
		return roleDataRightService;
	}

}
