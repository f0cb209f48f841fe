/*
 * Reads a properties file into the static config store with "," and ":" as separators, then checks
 * that each value comes back as a list, an insertion-ordered map or plain text.
 */
package com.galtenex.cocoon.core.cache;

import static org.junit.Assert.assertEquals;

import com.galtenex.cocoon.AppTestSupport;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class SystemConfigSupportTest extends AppTestSupport {

	@Test
	public void valuesBecomeListsMapsAndStrings() {
		// The constructor is called only for its effect; the lookups after it go through the
		// static getSystemConfig.
		new SystemConfigSupport(Arrays.asList("system-config-test.properties"), ",", ":");
		assertEquals(Arrays.asList("甲", "乙", "丙"), SystemConfigSupport.getSystemConfig("LIB_TEST_LIST"));
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("01", "系统消息");
		map.put("02", "用户消息");
		assertEquals(map, SystemConfigSupport.getSystemConfig("LIB_TEST_MAP"));
		// Map equality ignores order, so the key array checks that "01" stays ahead of "02".
		assertEquals(Arrays.asList("01", "02"), Arrays.asList(((Map<?, ?>) SystemConfigSupport.getSystemConfig("LIB_TEST_MAP")).keySet().toArray()));
		assertEquals("文字", SystemConfigSupport.getSystemConfig("LIB_TEST_TEXT"));
	}
}
