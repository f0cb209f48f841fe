package com.galtenex.cocoon.platform;

import com.galtenex.cocoon.AppTestSupport;
import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.core.utils.security.coder.JSDesCoder;
import com.galtenex.cocoon.platform.role.model.Role;
import com.galtenex.cocoon.platform.role.service.RoleService;
import com.galtenex.cocoon.platform.user.model.User;
import com.galtenex.cocoon.platform.user.service.UserService;

/** Records the platform tests set up through the services, each with its own unique name. */
public abstract class Fixtures extends AppTestSupport {

	protected static String unique(String prefix) {
		return prefix + System.nanoTime();
	}

	/** A user of the root org; the password is stored DES-encrypted as the login expects. */
	protected static User newUser(String username, String password, String userExtraOrgs, String... roleIds) throws Exception {
		User user = new User();
		user.setUsername(username);
		user.setRealName(username);
		user.setPassword(JSDesCoder.strEnc(password, "1", "2", "3"));
		user.setOrgId("org0000");
		user.setRoleIds(roleIds);
		user.setUserExtraOrgs(userExtraOrgs);
		((UserService) bean("userService")).saveUser(user);
		return user;
	}

	/** An operation role ("01") with the given module ids as rights. */
	protected static String newRole(String name, String rights) throws Exception {
		Role role = new Role();
		role.setRoleName(name);
		role.setRoleType("01");
		role.setRights(rights);
		((RoleService) bean("roleService")).saveRole(role);
		return role.getId();
	}

	protected static long count(String sql, Object... params) {
		return ((ModelService<?>) bean("modelService")).getCountBySQLQuery(sql, params);
	}

	/** Asks again (up to 5 s) until the text holds the part, for caches reloaded on another thread. */
	protected static String await(Browser browser, String path, String part, boolean present) throws Exception {
		String text = null;
		for (int i = 0; i < 50; i++) {
			text = browser.get(path);
			if (text.contains(part) == present) {
				break;
			}
			Thread.sleep(100);
		}
		return text;
	}
}
