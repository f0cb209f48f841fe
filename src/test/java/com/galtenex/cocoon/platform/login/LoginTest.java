/*
 * Logs in as the built-in admin, checks that the returned menu holds the org module, logs out, and
 * expects a later action call to be refused with status 999.
 */
package com.galtenex.cocoon.platform.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtenex.cocoon.AppTestSupport;

import org.junit.Test;

public class LoginTest extends AppTestSupport {

	@Test
	public void superUserLogsInSeesMenuAndLogsOut() throws Exception {
		Browser admin = new Browser();
		String reply = admin.login("admin", "admin");
		assertTrue(reply, reply.contains("\"success\":true"));
		String menu = admin.get("module!getModuleTree.action");
		assertTrue(menu, menu.contains("组织机构"));
		admin.page("logout.action");
		admin.get("org!query.action?page=1&limit=10");
		assertEquals(999, admin.status);
	}
}
