/*
 * Serves role data-right records through ExtJSActionSupport with no overrides, so all behaviour
 * comes from the base class.
 */
package com.galtenex.cocoon.platform.role.action;

import com.galtenex.cocoon.platform.base.action.ExtJSActionSupport;
import com.galtenex.cocoon.platform.role.model.RoleDataRight;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 角色数据权限Action
 */
@Controller
@Scope("prototype")
public class RoleDataRightAction extends ExtJSActionSupport<RoleDataRight>{

	private static final long serialVersionUID = 6994504779532584529L;
}
