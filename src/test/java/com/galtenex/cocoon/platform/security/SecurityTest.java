/*
 * Checks the login rule screens and the services behind them. IP rules allow a numeric address
 * range only while enabled and within their daily time window. User rules refuse exactly the
 * listed names and keep their list when saved back unchanged. Deleting a login session cuts off
 * that user's next request. ipAllowed and userAllowed call the check services directly, so they
 * see the rules as saved by the screen. Each rule test deletes its rules in a finally block, then
 * checks that the effect is gone.
 */
package com.galtenex.cocoon.platform.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtenex.cocoon.platform.Fixtures;
import com.galtenex.cocoon.platform.security.service.LoginIpService;
import com.galtenex.cocoon.platform.security.service.LoginUserService;

import java.time.LocalTime;

import org.junit.Test;

public class SecurityTest extends Fixtures {

	private final Browser admin = new Browser();

	/**
	 * Any exception from the check counts as a refusal, and a normal return counts as allowed.
	 */
	private static boolean ipAllowed(String ip) {
		try {
			((LoginIpService) bean("loginIpService")).loginIpCheck(ip);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Same as ipAllowed, for the login user check.
	 */
	private static boolean userAllowed(String username) {
		try {
			((LoginUserService) bean("loginUserService")).loginUserCheck(username);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Saves a rule; returns its id, found by the field as stored. */
	private String save(String action, String field, String stored, String... fields) throws Exception {
		// fields are posted as name/value pairs. field and stored set the query filter, since the
		// stored value can differ from the posted one, as with the user list below.
		assertTrue(admin.post(action + "!save.action", fields).contains("\"success\":true"));
		return find("\"id\":\"(\\w+)\"", admin.post(action + "!query.action", "page", "1", "limit", "10", field, stored));
	}

	@Test
	public void loginIpRulesAllowANumericRangeWithinTheirTimeWindow() throws Exception {
		admin.login("admin", "admin");
		String rule = save("login-ip", "model.startIP", "10.77.0.3", "model.startIP", "10.77.0.3", "model.endIP", "10.77.0.20",
				"model.effDate", "00:00", "model.expDate", "23:59", "model.ruleType", "01", "model.enableState", "1");
		// out of its time window, or switched off: no use
		String window = LocalTime.now().getHour() < 12 ? "23:" : "00:";
		String closed = save("login-ip", "model.startIP", "10.78.0.1", "model.startIP", "10.78.0.1", "model.endIP", "10.78.0.9",
				"model.effDate", window + "00", "model.expDate", window + "59", "model.enableState", "1");
		// enableState 0 switches this rule off, so its range is refused below.
		String off = save("login-ip", "model.startIP", "10.79.0.1", "model.startIP", "10.79.0.1", "model.endIP", "10.79.0.9",
				"model.enableState", "0");
		try {
			assertTrue(ipAllowed("10.77.0.9"));
			assertTrue(ipAllowed("10.77.0.20"));
			assertTrue(!ipAllowed("10.77.0.21") && !ipAllowed("10.77.1.5") && !ipAllowed("10.78.0.5") && !ipAllowed("10.79.0.5"));
			assertTrue(admin.post("login-ip!retrieve.action", "model.id", rule).contains("\"startIP\":\"10.77.0.3\""));
		} finally {
			// Runs even when a check fails, so the rules do not outlive the test.
			assertTrue(admin.post("login-ip!delete.action", "deleteIds", rule + "," + closed + "," + off).contains("\"success\":true"));
		}
		// With the rule gone the same address is refused, so it was this rule that allowed it.
		assertTrue(!ipAllowed("10.77.0.9"));
	}

	@Test
	public void loginUserRulesBlockExactlyTheListedNames() throws Exception {
		admin.login("admin", "admin");
		String bob = unique("bob");
		String list = "jim" + bob + ",x" + bob;
		// The list is stored with a trailing comma, so the lookup filters on list + ",".
		String rule = save("login-user", "model.userList", list + ",", "model.userList", list, "model.userType", "01");
		try {
			// The listed names are refused, while bob alone, a tail of both, is allowed, so names
			// match whole.
			assertTrue(!userAllowed("jim" + bob) && !userAllowed("x" + bob));
			assertTrue(userAllowed(bob));
			// saving the rule as loaded keeps its list
			String loaded = find("\"userList\":\"([^\"]*)\"", admin.post("login-user!retrieve.action", "model.id", rule));
			assertTrue(admin.post("login-user!save.action", "model.id", rule, "model.userList", loaded, "model.userType", "01")
					.contains("\"success\":true"));
			assertEquals(loaded, find("\"userList\":\"([^\"]*)\"", admin.post("login-user!retrieve.action", "model.id", rule)));
		} finally {
			admin.post("login-user!delete.action", "deleteIds", rule);
		}
		// With the rule deleted, the listed name is allowed again.
		assertTrue(userAllowed("jim" + bob));
	}

	@Test
	public void deletingALoginSessionEndsIt() throws Exception {
		admin.login("admin", "admin");
		String user = unique("ses");
		newUser(user, "pw", null, newRole(user, "m0001"));
		Browser browser = new Browser();
		browser.login(user, "pw");
		// The partial address 127.0 still finds the row, the single session this user has.
		String rows = admin.post("login-session!query.action", "page", "1", "limit", "10", "model.username", user, "model.loginIp", "127.0");
		assertTrue(rows, rows.contains("\"total\":1"));
		browser.get("message!queryUnReadMessage.action");
		// Before the deletion the user's request succeeds with 200. After it, the same request
		// gets 902.
		assertEquals(200, browser.status);
		assertTrue(admin.post("login-session!delete.action", "deleteIds", find("\"id\":\"(\\w+)\"", rows)).contains("\"success\":true"));
		browser.get("message!queryUnReadMessage.action");
		assertEquals(902, browser.status);
		assertTrue(admin.post("login-session!query.action", "page", "1", "limit", "10", "model.username", user).contains("\"total\":0"));
	}
}
