/*
 * Stand-in for com.danga.MemCached.MemCachedClient (the old danga/whalin memcached client, which no
 * package registry serves under this package). Only the members BaseCacheSupport calls; each hands
 * on to com.whalin.MemCached.MemCachedClient from com.whalin:Memcached-Java-Client.
 */
package com.danga.MemCached;

public class MemCachedClient {

	private final com.whalin.MemCached.MemCachedClient client = new com.whalin.MemCached.MemCachedClient();

	public void setCompressEnable(boolean compressEnable) {
		client.setCompressEnable(compressEnable);
	}

	public void setCompressThreshold(long compressThreshold) {
		client.setCompressThreshold(compressThreshold);
	}

	public boolean set(String key, Object value) {
		return client.set(key, value);
	}

	public Object get(String key) {
		return client.get(key);
	}

}
