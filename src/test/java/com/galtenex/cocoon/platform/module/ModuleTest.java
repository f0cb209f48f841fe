/*
 * Builds a three-level module subtree under a unique name prefix through the module actions as
 * admin. It then checks numbering, property propagation down the subtree, tree flags, menu rights,
 * the log cache and subtree delete. row and add look up and save modules by name, so the test sees
 * only its own modules in the shared database; add returns the number the server assigned.
 */
package com.galtenex.cocoon.platform.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galtenex.cocoon.core.cache.SimpleCacheSupport;
import com.galtenex.cocoon.platform.Fixtures;

import java.util.Map;

import org.junit.Test;

public class ModuleTest extends Fixtures {

	/**
	 * Asks for the whole tree from the root, with operation modules and checkboxes and without
	 * filtering by the caller's rights; tests append or swap flags on this string.
	 */
	private static final String TREE = "module!getModuleTree.action?parentModuleNo=-1&showRoot=true&recursion=true&showOpModule=true&showCheckbox=true&isAuth=false";

	/**
	 * One per test instance; the test logs it in first, and row and add then use that session.
	 */
	private final Browser admin = new Browser();

	private final String tag = unique("mod");

	private String row(String name) throws Exception {
		String rows = admin.post("module!query.action", "page", "1", "limit", "10", "model.moduleName", tag + "-" + name);
		// An empty string means no single match, so a missing row and several rows both give "".
		return rows.contains("\"total\":1") ? rows : "";
	}

	private String add(String name, String parentNo, String type, String show, String url) throws Exception {
		assertTrue(admin.post("module!save.action", "model.moduleName", tag + "-" + name, "model.parentModuleNo", parentNo,
				"model.moduleType", type, "model.moduleShow", show, "model.moduleUrl", url, "model.moduleProperty", "p1")
				.contains("\"success\":true"));
		// The assigned number is read back by name from the query reply.
		return find("\"moduleNo\":\"(\\d+)\"", row(name));
	}

	@Test
	public void modulesKeepTheirSubtreeAndTheTreeHonoursItsFlags() throws Exception {
		admin.login("admin", "admin");
		String m = add("m", "0000", "01", "01", "");
		String h = add("h", m, "01", "02", "");
		String op = add("op", h, "02", "01", tag + "!op.action");
		// Each level appends four digits to its parent's number, so op, the first child of the
		// first child of m, is m followed by 0001 and 0001.
		assertEquals(m + "00010001", op);

		// a changed property goes down the subtree
		String row = row("m");
		// The parent stays the same as oldParentModuleNo, so only the property changes, from p1 to
		// p2.
		assertTrue(admin.post("module!save.action", "model.id", find("\"id\":\"(\\w+)\"", row), "model.moduleName", tag + "-m",
				"model.moduleNo", m, "model.parentModuleNo", "0000", "model.oldParentModuleNo", "0000", "model.moduleType", "01",
				"model.moduleShow", "01", "model.moduleProperty", "p2", "model.oldModuleProperty", "p1").contains("\"success\":true"));
		assertTrue(row("op").contains("\"moduleProperty\":\"p2\""));

		// the cached full tree leaves hidden modules out; showHiddenModule and showOpModule are honoured
		assertFalse(admin.get(TREE).contains(tag + "-h"));
		String hidden = admin.get(TREE + "&showHiddenModule=true");
		// The extraParam2 of a node carries the module URL.
		assertTrue(hidden, hidden.contains(tag + "-h") && hidden.contains("\"extraParam2\" : \"" + tag + "!op.action\""));
		assertFalse(admin.get(TREE.replace("showOpModule=true", "showOpModule=false") + "&showHiddenModule=true").contains(tag + "-op"));

		// isAuth: a user sees only the modules of his rights, given by the module ID that the list shows
		assertTrue(admin.page("module.action").contains("{name : \"id\", label : \"模块ID\", form : false}"));
		String user = unique("mu");
		// The role is granted by the module ID from m's row, so the user's menu shows m and none
		// of the modules outside it.
		newUser(user, "pw", null, newRole(user, find("\"id\":\"(\\w+)\"", row)));
		Browser browser = new Browser();
		browser.login(user, "pw");
		String menu = browser.get("module!getModuleTree.action?parentModuleNo=-1&recursion=true");
		assertTrue(menu, menu.contains(tag + "-m") && !menu.contains("组织机构"));

		// the log cache is reloaded after a save
		Map<?, ?> logged = null;
		// Polls up to 50 times, 100 ms apart, which is about five seconds, because the reloaded
		// cache is not visible at once.
		for (int i = 0; i < 50 && (logged == null || !logged.containsKey(tag + "!op.action")); i++, Thread.sleep(100)) {
			logged = (Map<?, ?>) SimpleCacheSupport.getFromCache("__MODULE_WITH_LOG_CACHE__");
		}
		assertTrue(logged.containsKey(tag + "!op.action"));

		// the module page sends module numbers; the whole subtree goes
		assertTrue(admin.post("module!delete.action", "deleteIds", m).contains("\"success\":true"));
		// row gives "" once no module of that name is left.
		assertEquals("", row("m"));
		assertEquals("", row("h"));
		assertEquals("", row("op"));
	}
}
