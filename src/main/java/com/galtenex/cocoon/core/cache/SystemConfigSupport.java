/*
 * Reads one or more classpath properties files into a single static table, turning each value into
 * a Map, a List or a String. The constructor sets the shared separators and then processes each
 * file in order. The static getter then serves the results to any caller.
 */
package com.galtenex.cocoon.core.cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class SystemConfigSupport {
	
	private static Log logger = LogFactory.getLog(SystemConfigSupport.class);
	
	private static Properties systemConfigProperties = new Properties();
	
	/**
	 * Static, so the last constructor call sets them for all later processing. String.split treats
	 * them as regular expressions.
	 */
	private static String _itemsSeperator = ",";
	private static String _keyValueSeperator = ":";
	
	private static final Integer KEY = 0;
	private static final Integer VALUE = 1;
	
	public SystemConfigSupport(List<String> configFileList, String itemsSeperator, String keyValueSeperator) {
		// A null or empty list returns before the separators are set, so the defaults stay and
		// nothing is loaded.
		if (configFileList == null || configFileList.size() <= 0) {
			logger.info("No system config files found.");
			return;
		}
		if (StringUtils.isNotBlank(itemsSeperator)) {
			_itemsSeperator = itemsSeperator;
		}
		if (StringUtils.isNotBlank(keyValueSeperator)) {
			_keyValueSeperator = keyValueSeperator;
		}
		for (String configFile : configFileList) {
			logger.info("Processing system config file -> " + configFile);
			process(configFile);
			logger.info(configFile + " has been processed.");
		}
		logger.info(configFileList.size() + " system config file(s) have been processed.");
	}
	
	/*
	 * Values containing the key/value separator become maps, values containing only the item
	 * separator become lists, everything else stays a string. Properties are read as ISO-8859-1,
	 * so each value is re-decoded as UTF-8.
	 */
	private void process(String configFile) {
		Properties props = new Properties();
		try (InputStream in = SystemConfigSupport.class.getClassLoader().getResourceAsStream(configFile)) {
			props.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// With the default separators, "a:1,b:2" becomes the map {a=1, b=2}, "x,y" becomes the
		// list [x, y], and "z" stays the string "z".
		for (Object key : props.keySet()) {
			Object value = props.get(key);
			if (value == null) {
				continue;
			}
			String text = (String)value;
			if (-1 != text.indexOf(_keyValueSeperator)) {
				Map<String,String> map = new LinkedHashMap<String, String>();
				String[] keyValue = text.split(_itemsSeperator);
				if (keyValue != null) {
					for (String kv : keyValue) {
						String[] kvArray = kv.split(_keyValueSeperator);
						try {
							// KEY and VALUE index the two halves of one pair. The LinkedHashMap
							// keeps the pairs in their written order.
							map.put(kvArray[KEY], new String(kvArray[VALUE].getBytes("ISO-8859-1"), "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
				// All files share one table, so a key repeated in a later file replaces the
				// earlier value.
				systemConfigProperties.put(key, map);
			} else if (-1 != text.indexOf(_itemsSeperator)) {
				List<String> list = new ArrayList<String>();
				String[] items = text.split(_itemsSeperator);
				if (items != null) {
					for (String item : items) {
						try {
							list.add(new String(item.getBytes("ISO-8859-1"), "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
				systemConfigProperties.put(key, list);
			} else {
				try {
					systemConfigProperties.put(key, new String(text.getBytes("ISO-8859-1"), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns the Map, List or String built for the key, or null if no processed file defined it.
	 */
	public static Object getSystemConfig(Object key) {
		return systemConfigProperties.get(key);
	}
	
}
