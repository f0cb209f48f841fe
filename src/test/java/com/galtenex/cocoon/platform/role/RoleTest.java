/*
 * Checks the role screens over HTTP as admin across several steps. It saves a role with a
 * space-padded name and two rights, and expects a duplicate name to be refused. It reads the role
 * back through the query, retrieve, list and tree views, copies it with its rights, and deletes
 * both roles along with their right rows. A second test binds data rights saved under a temporary
 * id to a new data role. id and rights pull single values out of the JSON replies by regex.
 */
package com.galtenex.cocoon.platform.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galtenex.cocoon.platform.Fixtures;

import org.junit.Test;

public class RoleTest extends Fixtures {

	private final Browser admin = new Browser();

	/**
	 * Id of the first role in the query reply for that name.
	 */
	private String id(String roleName) throws Exception {
		return find("\"id\":\"(\\w+)\"", admin.post("role!queryRole.action", "page", "1", "limit", "10", "model.roleName", roleName));
	}

	/**
	 * The comma-joined module ids held in the msg field of the reply.
	 */
	private String rights(String roleId) throws Exception {
		return find("\"msg\":\"([^\"]*)\"", admin.post("role!getRoleRightModuleIDs.action", "model.id", roleId));
	}

	@Test
	public void rolesAreSavedOnceByNameCopiedAndDeletedWithTheirRightsAndTree() throws Exception {
		admin.login("admin", "admin");
		String name = unique("role");
		// The name is padded with spaces. The duplicate check and the lookups below use the bare
		// name, and retrieve returns it exactly, so the save stores the name trimmed.
		assertTrue(admin.post("role!save.action", "model.roleName", " " + name + " ", "model.roleType", "01", "roleRights", "mA,mB")
				.contains("\"success\":true"));
		String duplicate = admin.post("role!save.action", "model.roleName", name, "model.roleType", "01");
		assertTrue(duplicate, duplicate.contains("\"success\":false") && duplicate.contains("已存在"));
		String id = id(name);
		assertTrue(admin.post("role!queryRole.action", "page", "1", "limit", "10", "model.roleName", name).contains("\"total\":1"));
		assertTrue(admin.post("role!retrieve.action", "model.id", id).contains("\"roleName\":\"" + name + "\""));
		assertTrue(admin.get("role!getRoleList.action").contains("\"roleName\":\"" + name + "\""));
		// mA,mB splits into 2 ids.
		assertEquals(2, rights(id).split(",").length);
		assertTrue(admin.get("role!getRoleTree.action").contains("\"text\" : \"" + name + "\""));

		assertTrue(admin.post("role!copyRole.action", "roleIds", id).contains("\"success\":true"));
		// The copy is named after its source plus a suffix, and is found here by that name.
		String copy = id(name + "-副本");
		assertTrue(admin.get("role!getRoleTree.action").contains("\"text\" : \"" + name + "-副本\""));
		assertTrue(rights(copy).contains("mA") && rights(copy).contains("mB"));

		assertTrue(admin.post("role!delete.action", "deleteIds", id + "," + copy).contains("\"success\":true"));
		assertFalse(admin.get("role!getRoleTree.action").contains(name));
		assertTrue(admin.post("role!queryRole.action", "page", "1", "limit", "10", "model.roleName", name).contains("\"total\":0"));
		// Deleting the roles also removes the CO_ROLE_RIGHT rows of both.
		assertEquals(0, count("select count(1) from CO_ROLE_RIGHT where roleId in (?, ?)", id, copy));

		// An empty id list is refused with a message rather than copying nothing.
		String blank = admin.post("role!copyRole.action", "roleIds", "");
		assertTrue(blank, blank.contains("\"success\":false") && blank.contains("请选择要复制的角色"));
	}

	@Test
	public void aNewDataRoleTakesTheDataRightsSavedUnderItsTempId() throws Exception {
		admin.login("admin", "admin");
		String name = unique("drole");
		String temp = unique("tmp");
		// The data right is saved first, under a made-up id, before any role exists.
		assertTrue(admin.post("role-data-right!save.action", "model.roleId", temp, "model.moduleId", "m0001", "model.params", "p",
				"model.expression", "1=1").contains("\"success\":true"));
		// Saving a type 02 role with model.tempId moves the rights saved under that id onto the
		// new role's id.
		assertTrue(admin.post("role!save.action", "model.roleName", name, "model.roleType", "02", "model.tempId", temp)
				.contains("\"success\":true"));
		String rows = admin.post("role-data-right!query.action", "page", "1", "limit", "10", "model.roleId", id(name));
		assertTrue(rows, rows.contains("\"total\":1") && rows.contains("\"params\":\"p\""));
		// Type 02 roles stay out of the role tree, unlike the type 01 role above.
		assertFalse(admin.get("role!getRoleTree.action").contains(name));
	}
}
