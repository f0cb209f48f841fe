/*
 * Logs in as the admin and renders log.action to check the HTML the date tag writes there. The
 * page must have year, month and day selects named after model.startTime and model.endTime, joined
 * by dash separators, with no calendar script and no hour selects.
 */
package com.galtenex.cocoon.core.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galtenex.cocoon.AppTestSupport;

import java.util.Calendar;

import org.junit.Test;

public class DatetimeTagTest extends AppTestSupport {

	@Test
	public void logPageRendersPlainDateSelects() throws Exception {
		Browser admin = new Browser();
		admin.login("admin", "admin");
		String page = admin.page("log.action");
		assertEquals(200, admin.status);
		// The year list opens with a blank option followed by the current year, read from the
		// clock so the expected text follows the date of the run.
		assertTrue(page, page.contains("<select id='startYear' name='model.startTime.year' ><option value=''>--年--</option><option value='"
				+ Calendar.getInstance().get(Calendar.YEAR) + "'>"));
		assertTrue(page.contains("<select id='endMonth' name='model.endTime.month' >"));
		assertTrue(page.contains("<option value='12'>12</option></select>&nbsp;-&nbsp;<select id='endDay'"));
		assertTrue(page.contains("<option value='31'>31</option></select>"));
		// plain theme: no calendar library script, no time selects
		assertFalse(page.contains("Calendar.setup"));
		assertFalse(page.contains("--时--"));
	}
}
