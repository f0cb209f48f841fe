/*
 * Stand-in for com.danga.MemCached.MemCachedClient (the old danga/whalin memcached client, which no
 * package registry serves under this package). Only the members BaseCacheSupport calls; each hands
 * on to com.whalin.MemCached.MemCachedClient from com.whalin:Memcached-Java-Client.
 */
package com.danga.MemCached;

public class MemCachedClient {

	private final com.whalin.MemCached.MemCachedClient client = new com.whalin.MemCached.MemCachedClient();

	// The whalin 3 client stores values uncompressed and throws UnsupportedOperationException from
	// its compression setters, so these two settings are accepted and not handed on.
	public void setCompressEnable(boolean compressEnable) {
	}

	public void setCompressThreshold(long compressThreshold) {
	}

	public boolean set(String key, Object value) {
		return client.set(key, value);
	}

	public Object get(String key) {
		return client.get(key);
	}

}
