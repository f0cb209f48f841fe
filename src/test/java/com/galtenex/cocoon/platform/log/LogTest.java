/*
 * Checks the operation log and exception log queries as admin. Each test makes one logged event
 * under a unique user name, finds it by that name and today's date, and expects no row for a day
 * long past. The operation test also reads the logged request parameters and sends a malformed
 * form body straight to the server.
 */
package com.galtenex.cocoon.platform.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtenex.cocoon.platform.Fixtures;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;

import org.junit.Test;

public class LogTest extends Fixtures {

	/**
	 * ISO yyyy-MM-dd text, the form in which the date filters are posted.
	 */
	private final String today = LocalDate.now().toString();

	@Test
	public void operationLogByUserAndDateWithItsParams() throws Exception {
		String user = unique("log");
		// A failed login under a name that no user has still writes one log row for /login.action.
		new Browser().login(user, "wrong");
		Browser admin = new Browser();
		admin.login("admin", "admin");
		String rows = admin.post("log!query.action", "page", "1", "limit", "10", "model.username", user,
				"model.startTime", today, "model.endTime", today);
		assertTrue(rows, rows.contains("\"total\":1") && rows.contains("\"requestPath\":\"/login.action\""));
		assertTrue(admin.post("log!query.action", "page", "1", "limit", "10", "model.username", user,
				"model.startTime", "2000-01-01", "model.endTime", "2000-01-01").contains("\"total\":0"));
		// The log row's id is taken from the query reply; an unknown id gives success false
		// instead.
		String params = admin.post("log!loadReqRspParams.action", "model.id", find("\"id\":\"(\\w+)\"", rows));
		assertTrue(params, params.contains("\"success\":true") && params.contains("请求参数"));
		assertTrue(admin.post("log!loadReqRspParams.action", "model.id", "none").contains("\"success\":false"));
		// an error below the log filter reaches the container: a malformed form body is answered 400
		HttpURLConnection c = (HttpURLConnection) new URL(base + "org!query.action").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write("page=%zz".getBytes("UTF-8"));
		assertEquals(400, c.getResponseCode());
	}

	@Test
	public void exceptionLogByUserAndDate() throws Exception {
		String user = unique("excp");
		newUser(user, "pw", null, newRole(user, "m0001"));
		Browser browser = new Browser();
		browser.login(user, "pw");
		// a copy without a role fails and is logged
		browser.post("role!copyRole.action", "roleIds", "");
		Browser admin = new Browser();
		admin.login("admin", "admin");
		// The exception log filters on happenStartTime and happenEndTime as plain parameters, not
		// as model fields.
		String rows = admin.post("exception-log!query.action", "page", "1", "limit", "10", "model.username", user,
				"happenStartTime", today, "happenEndTime", today);
		assertTrue(rows, rows.contains("\"total\":1") && rows.contains("\"requestPath\":\"/role!copyRole.action\""));
		assertTrue(admin.post("exception-log!query.action", "page", "1", "limit", "10", "model.username", user,
				"happenStartTime", "2000-01-01", "happenEndTime", "2000-01-01").contains("\"total\":0"));
	}
}
