/*
 * Builds org trees under a unique name prefix as admin. It checks numbering, query by parent,
 * moves down and up the tree, the two tree views and subtree delete. row, no and add find and save
 * orgs by name. move posts the full edit form with the old and new parent, the same way the org
 * page does.
 */
package com.galtenex.cocoon.platform.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galtenex.cocoon.platform.Fixtures;

import org.junit.Test;

public class OrgTest extends Fixtures {

	private final Browser admin = new Browser();

	private final String tag = unique("org");

	/** The query row of the org named tag-name, or "" when there is none. */
	private String row(String name) throws Exception {
		String rows = admin.post("org!query.action", "page", "1", "limit", "10", "model.orgName", tag + "-" + name);
		return rows.contains("\"total\":1") ? rows : "";
	}

	private String no(String name) throws Exception {
		// Null when row returns "", since find then matches nothing.
		return find("\"orgNo\":\"(\\d+)\"", row(name));
	}

	private String add(String name, String parentNo) throws Exception {
		assertTrue(admin.post("org!save.action", "model.orgName", tag + "-" + name, "model.parentOrgNo", parentNo).contains("\"success\":true"));
		return no(name);
	}

	/** Saves the org under another parent, as the org page posts it (creator and creation time as retrieved). */
	private void move(String name, String newParentNo) throws Exception {
		String row = row(name);
		// createTime is posted with a T between date and time; the move must keep the creator and
		// createTime sent in the form.
		assertTrue(admin.post("org!save.action", "model.id", find("\"id\":\"(\\w+)\"", row), "model.orgName", tag + "-" + name,
				"model.orgNo", find("\"orgNo\":\"(\\d+)\"", row), "model.parentOrgNo", newParentNo,
				"model.oldParentOrgNo", find("\"parentOrgNo\":\"(\\d+)\"", row), "model.creator", "creator-" + name,
				"model.createTime", "2020-01-02T03:04:05").contains("\"success\":true"));
	}

	@Test
	public void orgsAreNumberedSearchedMovedAtAnyDepthAndDeletedWithTheirSubtree() throws Exception {
		admin.login("admin", "admin");
		assertTrue(admin.page("org.action").contains("action : \"org\""));
		String a = add("a", "0000");
		String b = add("b", a);
		String c = add("c", b);
		String d = add("d", "0000");
		// A child's number is its parent's number followed by four digits, 0001 for the first
		// child.
		assertEquals(a + "0001", b);
		assertEquals(b + "0001", c);
		// Both b and c match parentOrgNo a, although c sits under b, so the parent filter also
		// returns deeper descendants.
		assertTrue(admin.post("org!query.action", "page", "1", "limit", "10", "model.parentOrgNo", a).contains("\"total\":2"));
		String retrieved = admin.post("org!retrieve.action", "model.id", find("\"id\":\"(\\w+)\"", row("b")));
		assertTrue(retrieved, retrieved.contains("\"orgName\":\"" + tag + "-b\""));

		// one level deeper: a goes under d, b and c follow
		move("a", d);
		// a becomes d's first child, and its descendants are renumbered under the new prefix.
		assertEquals(d + "0001", no("a"));
		// The createTime posted with a T comes back in JsonUtils' yyyy-MM-dd HH:mm:ss form.
		assertTrue(row("a").contains("\"creator\":\"creator-a\"") && row("a").contains("\"createTime\":\"2020-01-02 03:04:05\""));
		assertEquals(d + "00010001", no("b"));
		assertEquals(d + "000100010001", no("c"));
		assertTrue(row("c").contains("\"parentOrgNo\":\"" + d + "00010001\""));
		// two levels up: b goes under the root, c follows
		move("b", "0000");
		String b2 = no("b");
		// A child of the root has eight digits: the root's four plus four of its own.
		assertEquals(8, b2.length());
		assertEquals(b2 + "0001", no("c"));

		String tree = admin.get("org!getOrgTree.action?parentOrgNo=-1&showRoot=true&recursion=true");
		// The extraParam1 of a tree node holds the org number.
		assertTrue(tree, tree.contains("\"text\" : \"" + tag + "-c\", \"extraParam1\" : \"" + b2 + "0001\""));
		// The view starts at d's own node and includes a with unchecked checkboxes; b was moved
		// out from under d, so it must not appear.
		String single = admin.get("org!getOrgTree.action?parentOrgNo=" + d + "&single=true&showRoot=true&checkbox=true");
		assertTrue(single, single.startsWith("[{\"id\" : \"" + find("\"id\":\"(\\w+)\"", row("d"))) && single.contains(tag + "-a")
				&& single.contains("\"checked\" : false") && !single.contains(tag + "-b"));

		// the org page sends org numbers
		assertTrue(admin.post("org!delete.action", "deleteIds", b2).contains("\"success\":true"));
		assertEquals("", row("b"));
		assertEquals("", row("c"));
		assertEquals(d + "0001", no("a"));
		assertFalse(admin.get("org!getOrgTree.action?parentOrgNo=-1&showRoot=true&recursion=true").contains(tag + "-c"));
		// d is deleted last, and a goes with it.
		admin.post("org!delete.action", "deleteIds", d);
		assertEquals("", row("a"));
	}
}
