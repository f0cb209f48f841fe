/*
 * Checks user handling in two parts. One part covers the extra-org screen, which lists a user's
 * extra orgs with their role and org names and deletes them along with their role rows. The other
 * calls UserService directly to look up names by ids, reset a password, unlock a locked user and
 * delete users with their linked rows. Users and roles come from the Fixtures helpers with a
 * per-run name, and logins go through fresh Browser instances so each one starts without a
 * session.
 */
package com.galtenex.cocoon.platform.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.platform.Fixtures;
import com.galtenex.cocoon.platform.user.model.User;
import com.galtenex.cocoon.platform.user.service.UserService;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class UserTest extends Fixtures {

	private final UserService userService = bean("userService");

	@Test
	public void extraOrgsAreListedWithTheirRolesAndDeleted() throws Exception {
		String name = unique("uorg");
		String role = newRole(name, "m0001");
		// The extra-org JSON puts the user in org org0000 with the new role.
		User user = newUser(name, "pw", "[{\"orgId\":\"org0000\",\"usrextraorgRoleIds\":\"" + role + "\"}]", role);
		Browser admin = new Browser();
		admin.login("admin", "admin");
		String rows = admin.post("user-extra-org!queryUserExtraOrg.action", "model.userId", user.getId());
		assertTrue(rows, rows.contains("\"total\":1") && rows.contains("\"usrextraorgRoleNames\":\"" + name + "\"")
				&& rows.contains("\"usrextraorgOrgName\":\"总部\""));
		// An empty userId gets an empty reply rather than an empty list.
		assertEquals("", admin.post("user-extra-org!queryUserExtraOrg.action", "model.userId", ""));
		assertTrue(admin.post("user-extra-org!deleteUserExtraOrg.action", "deleteIds", find("\"id\":\"(\\w+)\"", rows)).contains("\"success\":true"));
		assertTrue(admin.post("user-extra-org!queryUserExtraOrg.action", "model.userId", user.getId()).contains("\"total\":0"));
		// Deleting the extra org also removes its CO_USER_EXTRA_ORG_ROLE rows.
		assertEquals(0, count("select count(1) from CO_USER_EXTRA_ORG_ROLE where userId = ?", user.getId()));
		// An empty id list is reported as a failure.
		assertTrue(admin.post("user-extra-org!deleteUserExtraOrg.action", "deleteIds", "").contains("\"success\":false"));
	}

	@Test
	public void userServiceSavesResetsUnlocksNamesAndDeletesUsers() throws Exception {
		String name = unique("usr");
		String role = newRole(name, "m0001");
		User user = newUser(name, "pw", "[{\"orgId\":\"org0000\",\"usrextraorgRoleIds\":\"" + role + "\"}]", role);
		User other = newUser(name + "x", "pw", null, role);
		assertTrue(new Browser().login(name, "pw").contains("\"success\":true"));
		// getUsernamesByIds takes comma-joined ids and returns comma-joined names, compared here
		// as sets so order does not matter.
		assertEquals(new HashSet<String>(Arrays.asList(name, name + "x")),
				new HashSet<String>(Arrays.asList(userService.getUsernamesByIds(user.getId() + "," + other.getId()).split(","))));

		userService.resetPassword(user.getId());
		// The reset sets the password to 123456, as this login shows.
		assertTrue(new Browser().login(name, "123456").contains("\"success\":true"));

		((ModelService<?>) bean("modelService")).executeSQLQueryForUpdate("update CO_USER set isLock = '02' where id = ?", new Object[] { user.getId() });
		assertTrue(new Browser().login(name, "123456").contains("锁定"));
		userService.unLockUser(user.getId());
		assertTrue(new Browser().login(name, "123456").contains("\"success\":true"));

		// deleteUser also takes comma-joined ids, and clears each linked table checked below.
		userService.deleteUser(user.getId() + "," + other.getId());
		for (String table : new String[] { "CO_USER_ROLE", "CO_USER_EXTRA_ORG", "CO_USER_EXTRA_ORG_ROLE" }) {
			assertEquals(table, 0, count("select count(1) from " + table + " where userId in (?, ?)", user.getId(), other.getId()));
		}
		assertEquals(0, count("select count(1) from CO_USER where id in (?, ?)", user.getId(), other.getId()));
	}
}
