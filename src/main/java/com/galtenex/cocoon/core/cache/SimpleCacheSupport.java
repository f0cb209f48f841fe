/*
 * Single process-wide key-to-object map in a static HashMap; entries stay until removed or
 * cleared, with no size limit or expiry.
 */
package com.galtenex.cocoon.core.cache;

import java.util.HashMap;
import java.util.Map;

public class SimpleCacheSupport {
	
	private static Map<String, Object> SIMPLE_CACHE = new HashMap<String, Object>();
	
	public static void putIntoCache(String key, Object value) {
		SIMPLE_CACHE.put(key, value);
	}
	
	public static Object getFromCache(String key) {
		return SIMPLE_CACHE.get(key);
	}
	
	public static int getCacheSize() {
		return SIMPLE_CACHE.size();
	}
	
	public static void removeFromCache(String key) {
		SIMPLE_CACHE.remove(key);
	}
	
	public static void clearAll() {
		SIMPLE_CACHE.clear();
	}
	
}
