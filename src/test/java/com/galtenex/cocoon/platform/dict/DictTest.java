/*
 * Takes one dictionary entry through save, encrypted query, retrieve, the generated script and
 * delete, all as an admin Browser. unique gives the entry a fresh type, so the total of 1 holds in
 * the shared database. The script is read through the await helper from Fixtures.
 */
package com.galtenex.cocoon.platform.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galtenex.cocoon.core.utils.security.coder.JSDesCoder;
import com.galtenex.cocoon.platform.Fixtures;

import org.junit.Test;

public class DictTest extends Fixtures {

	/** As the dict page encrypts each query parameter. */
	private static String des(String value) {
		return JSDesCoder.strEnc(value, "1", "2", "3");
	}

	@Test
	public void dictsAreSavedQueriedEncryptedAndServedAsScript() throws Exception {
		Browser admin = new Browser();
		admin.login("admin", "admin");
		String type = unique("t");
		// The text O"ne contains a double quote, so the later checks show it escaped both in the
		// JSON reply and in the script.
		assertTrue(admin.post("dict!save.action", "model.dictType", type, "model.dictValue", "1", "model.dictText", "O\"ne",
				"model.dictOrder", "1").contains("\"success\":true"));
		String rows = admin.post("dict!query.action", "model.dictType", des(type), "page", des("1"), "limit", des("10"));
		assertTrue(rows, rows.contains("\"total\":1") && rows.contains("\"dictText\":\"O\\\"ne\""));
		String id = find("\"id\":\"(\\w+)\"", rows);
		assertTrue(admin.post("dict!retrieve.action", "model.id", id).contains("\"dictType\":\"" + type + "\""));

		String script = await(admin, "dict!dict.action?dictTypes=" + type + ",moduleShow,none", "var dict_" + type, true);
		// The script declares one var per known type, with entries indented by two tabs. An
		// unknown type such as none produces nothing, and asking only for none returns an empty
		// body.
		assertTrue(script, script.contains("var dict_" + type + " = [\n\t\t{dictValue : \"1\", dictText : \"O\\\"ne\"}\n];")
				&& script.contains("var dict_moduleShow = [") && !script.contains("dict_none"));
		assertEquals("", admin.get("dict!dict.action?dictTypes=none"));

		assertTrue(admin.post("dict!delete.action", "deleteIds", id).contains("\"success\":true"));
		// After the delete, the type no longer appears in the script.
		assertFalse(await(admin, "dict!dict.action?dictTypes=" + type + ",moduleShow", type, false).contains(type));
	}
}
