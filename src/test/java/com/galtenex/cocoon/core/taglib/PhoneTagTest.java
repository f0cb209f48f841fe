/*
 * Renders phone.jsp through the running server and checks the inputs its phone tag writes: the
 * area and number defaults, and the value passed in as ext=99.
 */
package com.galtenex.cocoon.core.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtenex.cocoon.AppTestSupport;

import org.junit.Test;

public class PhoneTagTest extends AppTestSupport {

	@Test
	public void inputsCarryTheirDefaultValues() throws Exception {
		Browser browser = new Browser();
		String page = browser.page("phone.jsp?ext=99");
		assertEquals(200, browser.status);
		assertTrue(page, page.contains("name='area' value='010'>&nbsp;-&nbsp;"));
		assertTrue(page, page.contains("value='12345678'>"));
		// %{...} is resolved from the stack
		assertTrue(page, page.contains("value='99'>"));
	}
}
