/*
 * Role operations on top of generic model persistence: saving a role together with its rights,
 * deleting roles, and copying roles from id strings.
 */
package com.galtenex.cocoon.platform.role.service;

import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.platform.role.model.Role;

public interface RoleService extends ModelService<Role> {

	void saveRole(Role role) throws Exception;
	
	public void deleteRole(final String deleteIds) throws Exception;

	void copyRole(String roleIds) throws Exception;
}
