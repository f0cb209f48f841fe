/*
 * Static two-level cache mapping a bucket name to its own key-to-object map. A bucket is created
 * on its first put and removed by clearBucket, while lookups on a missing bucket return null, zero
 * or an empty map without creating it. Both levels are plain HashMap instances shared across the
 * process.
 */
package com.galtenex.cocoon.core.cache;

import java.util.HashMap;
import java.util.Map;

public class BucketCacheSupport {

	private static Map<String,Map<String,Object>> BUCKET_CACHE = new HashMap<String, Map<String,Object>>();
	
	public static void putIntoCache(String bucket, String key, Object value) {
		Map<String,Object> map = BUCKET_CACHE.get(bucket);
		if (map == null) {
			map = new HashMap<String, Object>();
			BUCKET_CACHE.put(bucket, map);
		}
		map.put(key, value);
	}
	
	public static Object getFromCache(String bucket, String key) {
		Map<String,Object> map = BUCKET_CACHE.get(bucket);
		if (map == null) {
			return null;
		} else {
			return map.get(key);
		}
	}
	
	public static Map<String,Object> getBucket(String bucket) {
		Map<String,Object> map = BUCKET_CACHE.get(bucket);
		// An existing bucket is returned live, so changes made through it alter the cache; a
		// missing bucket yields a fresh map that is not stored.
		return map == null ? new HashMap<String, Object>() : map;
	}
	
	public static int getBucketSize(String bucket) {
		Map<String,Object> map = BUCKET_CACHE.get(bucket);
		return map == null ? 0 : map.size();
	}
	
	public static void removeFromCache(String bucket, String key) {
		Map<String,Object> map = BUCKET_CACHE.get(bucket);
		if (map != null) {
			map.remove(key);
		}
	}
	
	public static void clearBucket(String bucket) {
		Map<String,Object> map = BUCKET_CACHE.get(bucket);
		if (map != null) {
			map.clear();
			map = null;
			// Removing the entry means a later put starts a new bucket and getBucket returns a new
			// empty map.
			BUCKET_CACHE.remove(bucket);
		}
	}
	
	public static void clearAll() {
		BUCKET_CACHE.clear();
	}
	
}
