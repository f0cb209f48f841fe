/*
 * Saves an icon under a class name unique to the run, then checks that the class stays unique
 * across records before retrieving, updating, deleting and querying it back. A second record with
 * the same class is refused, while saving the first record again with its own class succeeds.
 */
package com.galtenex.cocoon.platform.icon;

import static org.junit.Assert.assertTrue;

import com.galtenex.cocoon.platform.Fixtures;

import org.junit.Test;

public class IconTest extends Fixtures {

	@Test
	public void iconClassesStayUnique() throws Exception {
		Browser admin = new Browser();
		admin.login("admin", "admin");
		String cls = unique("icon");
		assertTrue(admin.post("icon!save.action", "model.iconClass", cls).contains("\"success\":true"));
		String taken = admin.post("icon!save.action", "model.iconClass", cls);
		assertTrue(taken, taken.contains("\"success\":false") && taken.contains("图标类名已存在"));
		String id = find("\"id\":\"(\\w+)\"", admin.post("icon!query.action", "page", "1", "limit", "10", "model.iconClass", cls));
		// the record itself may keep its class
		assertTrue(admin.post("icon!save.action", "model.id", id, "model.iconClass", cls).contains("\"success\":true"));
		assertTrue(admin.post("icon!retrieve.action", "model.id", id).contains("\"iconClass\":\"" + cls + "\""));
		// An id that matches no record gives an error message rather than an empty record.
		String missing = admin.post("icon!retrieve.action", "model.id", "none");
		assertTrue(missing, missing.contains("数据标识错误"));
		assertTrue(admin.post("icon!delete.action", "deleteIds", id).contains("\"success\":true"));
		// After the delete, a query by the class finds nothing.
		assertTrue(admin.post("icon!query.action", "page", "1", "limit", "10", "model.iconClass", cls).contains("\"total\":0"));
	}
}
