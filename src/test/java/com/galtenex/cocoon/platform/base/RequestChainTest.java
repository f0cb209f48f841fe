/*
 * Drives the application end to end through Browser sessions and checks login, the main page,
 * rights and logging, both over HTTP and in the database tables. newUser, newRole and count come
 * from Fixtures. Each test creates users with a chain- prefix so that tests do not clash in the
 * shared database. Several assertions rely on the status codes the application sets and on the
 * Chinese messages in its JSON replies.
 */
package com.galtenex.cocoon.platform.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galtenex.cocoon.core.cache.SystemConfigSupport;
import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.core.utils.security.SecurityUtils;
import com.galtenex.cocoon.platform.Fixtures;
import com.galtenex.cocoon.platform.module.model.Module;
import com.galtenex.cocoon.platform.role.model.Role;
import com.galtenex.cocoon.platform.role.service.RoleService;

import java.util.Arrays;

import org.junit.Test;

/** Login, logout, the main page and the request chain, over HTTP through web.xml, struts.xml and Spring. */
public class RequestChainTest extends Fixtures {

	@Test
	public void wrongPasswordsCountDownThenLock() throws Exception {
		newUser("chain-lock", "right", null);
		Browser b = new Browser();
		// An empty password and a post with a bad token are both refused with success false.
		assertTrue(b.login("chain-lock", "").contains("\"success\":false"));
		assertTrue(b.post("login.action", "model.username", "chain-lock", "model.password", "right", "token", "bad").contains("\"success\":false"));
		assertTrue(b.login("chain-lock", "wrong").contains("还有 5 次"));
		// Five more wrong passwords after the one that reported 5 left use up the count, so the
		// correct password is then met with the locked message.
		for (int i = 0; i < 5; i++) b.login("chain-lock", "wrong");
		assertTrue(b.login("chain-lock", "right").contains("账号已被锁定"));
	}

	@Test
	public void superUserMainPageLogoutAndTheLoginWall() throws Exception {
		Browser admin = new Browser();
		// The admin login succeeds, and both the main page and the module tree are then open to
		// that session.
		assertTrue(admin.login("admin", "admin").contains("\"success\":true"));
		assertTrue(admin.page("index.action").contains("系统管理员"));
		assertTrue(admin.get("module!getModuleTree.action").contains("组织机构"));
		// Logout must remove exactly one admin row from CO_LOGIN_SESSION; comparing counts before
		// and after keeps the check independent of sessions left by other tests.
		long sessions = count("select count(1) from CO_LOGIN_SESSION where username = ?", "admin");
		admin.page("logout.action");
		assertEquals(sessions - 1, count("select count(1) from CO_LOGIN_SESSION where username = ?", "admin"));
		// After logout, an Ajax request is answered with status 999, while a page request gets the
		// login form, which contains model.password.
		admin.get("org!query.action?page=1&limit=10");
		assertEquals(999, admin.status);
		assertTrue(admin.page("org.action").contains("model.password"));
	}

	@Test
	public void nonSuperUserGetsItsOpAndDataRightsAndTheLog() throws Exception {
		Browser none = new Browser();
		newUser("chain-none", "pw", null);
		// A user with no role is refused at login.
		assertTrue(none.login("chain-none", "pw").contains("没有权限登录"));

		String opRole = newRole("chain-op", "module00000001,module000000010001");
		Role data = new Role();
		data.setRoleName("chain-data");
		data.setRoleType("02");
		((RoleService) bean("roleService")).saveRole(data);
		String dataRole = data.getId();
		// An operation module under 00000001 whose URL is org!query.action, so a data right can be
		// attached to that request.
		Module orgQuery = new Module();
		orgQuery.setModuleNo("000000019999");
		orgQuery.setParentModuleNo("00000001");
		orgQuery.setModuleName("chain-org-query");
		orgQuery.setModuleType("02");
		orgQuery.setModuleUrl("org!query.action");
		((ModelService<Module>) bean("modelService")).saveOrUpdate(orgQuery);
		// the data right is given on the page that 角色管理's 数据权限 opens
		Browser admin = new Browser();
		admin.login("admin", "admin");
		assertTrue(admin.page("role.action").contains("roleDataRightManage.action?roleId="));
		assertTrue(admin.page("roleDataRightManage.action?roleId=" + dataRole).contains("action : \"role-data-right\""));
		// This rule restricts org queries to the org numbered 0000.
		assertTrue(admin.post("role-data-right!save.action", "model.roleId", dataRole, "model.moduleId", orgQuery.getId(),
				"model.expression", "org.orgNo = '0000'").contains("\"success\":true"));
		// with page=2 a rule whose method cannot be called: the query fails rather than run the raw placeholder
		admin.post("role-data-right!save.action", "model.roleId", dataRole, "model.moduleId", orgQuery.getId(),
				"model.params", "page=2", "model.expression", "org.orgNo = '@no.Such@orgNo()'");
		// chain-user holds both roles: its operation rights come from opRole and its data rights
		// from dataRole.
		newUser("chain-user", "pw", null, opRole, dataRole);

		Browser user = new Browser();
		assertTrue(user.login("chain-user", "pw").contains("\"success\":true"));
		String menu = user.get("module!getModuleTree.action");
		assertTrue(menu.contains("组织机构"));
		// The menu shows only what the roles grant: 组织机构 but not 角色管理.
		assertFalse(menu.contains("角色管理"));
		// Without the right, a page request is answered 403 and an Ajax save is answered 901.
		user.page("role.action");
		assertEquals(403, user.status);
		user.post("role!save.action", "model.roleName", "x");
		assertEquals(901, user.status);
		// the right to 保存组织机构 (module000000010001) alone does not open 组织机构 (module00000001)
		newUser("chain-sub", "pw", null, newRole("chain-sub-op", "module000000010001"));
		Browser sub = new Browser();
		sub.login("chain-sub", "pw");
		sub.page("org.action");
		assertEquals(403, sub.status);
		assertTrue(user.post("org!save.action", "model.orgName", "chain-org", "model.parentOrgNo", "0000").contains("\"success\":true"));
		// The save writes one log row for this user, with its request path and a description
		// containing 新增.
		assertEquals(1, count("select count(1) from CO_LOG where username = ? and requestPath like '%org!save.action' and logDesc like '%新增%'", "chain-user"));
		// the data right of org!query.action limits what the user's queries there return, whatever else there is
		assertTrue(user.get("org!query.action?page=1&limit=50").contains("\"total\":1,"));
		assertTrue(user.get("org!query.action?page=2&limit=50").contains("\"success\":false"));
		// a server error lands in the exception log
		long errors = count("select count(1) from CO_EXCEPTION_LOG");
		// A non-numeric page makes the query fail on the server, and the exception log grows by
		// exactly one row.
		user.get("org!query.action?page=x&limit=10");
		assertEquals(errors + 1, count("select count(1) from CO_EXCEPTION_LOG"));
	}

	@Test
	public void loginIpAndUserChecksWhenSwitchedOn() throws Exception {
		newUser("chain-ip", "pw", null, newRole("chain-ip-role", "module00000001"));
		// Loading the on file makes this login fail. The finally block loads the off file, so
		// later tests see the checks off even if an assertion here fails.
		new SystemConfigSupport(Arrays.asList("login-checks-on.properties"), null, null);
		try {
			long messages = count("select count(1) from CO_MESSAGE_RECEIVER where receiver = 'admin'");
			// The refused login also sends one message to admin, counted as a new
			// CO_MESSAGE_RECEIVER row.
			assertTrue(new Browser().login("chain-ip", "pw").contains("\"success\":false"));
			assertEquals(messages + 1, count("select count(1) from CO_MESSAGE_RECEIVER where receiver = 'admin'"));
		} finally {
			new SystemConfigSupport(Arrays.asList("login-checks-off.properties"), null, null);
		}
		// Once the off file is loaded the same login succeeds, which shows the refusal came from
		// the switched-on checks.
		assertTrue(new Browser().login("chain-ip", "pw").contains("\"success\":true"));
	}

	@Test
	public void encryptedAndSignedRequests() throws Exception {
		Browser admin = new Browser();
		admin.login("admin", "admin");
		// dict!query: each value DES-encrypted by the browser (CryptoJS, keys "1","2","3"): page=1, limit=10, dictType=isLock
		String dicts = admin.post("dict!query.action", "page", "B39605E036C64F2D", "limit", "C3EE6BBF209C6867",
				"model.dictType", "C13D00A973866C227DB4F4F838F6E181");
		// Only the isLock dictionary matches, which shows that the decrypted dictType filter was
		// applied.
		assertTrue(dicts, dicts.contains("\"dictType\":\"isLock\"") && !dicts.contains("\"dictType\":\"isSuper\""));
		// ENCRYPT_MODE: the filter decrypts the parameters before the action binds them
		String enc = admin.post("org!query.action", "ENCRYPT_MODE", "1", "page", "B39605E036C64F2D", "limit", "C3EE6BBF209C6867");
		assertTrue(enc, enc.contains("\"total\""));
		// DIV_MODE: refused with 801 unless the MD5 of the sorted parameters matches
		admin.post("org!query.action", "DIV_MODE", "1", "page", "1", "limit", "10", "OPER_DATA_SIGN", "bad");
		assertEquals(801, admin.status);
		// The signature is the lowercase MD5 of the parameters sorted by name and joined as a
		// query string, without DIV_MODE and OPER_DATA_SIGN: here limit=10&page=1.
		String sign = SecurityUtils.encryptMD5("limit=10&page=1").toLowerCase();
		assertTrue(admin.post("org!query.action", "DIV_MODE", "1", "page", "1", "limit", "10", "OPER_DATA_SIGN", sign).contains("\"total\""));
	}
}
