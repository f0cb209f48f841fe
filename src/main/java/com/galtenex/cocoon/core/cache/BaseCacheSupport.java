/*
 * Loads cache settings from a classpath properties file and keeps either an in-process LRU map, a
 * memcached client, or both, in static fields. The constructor must run first: it reads the file,
 * picks the strategy and builds the chosen backends, and the static put, get and clear methods
 * then route each call by strategy. With strategy ALL, the one-argument methods throw, so callers
 * pass the strategy on each call.
 */
package com.galtenex.cocoon.core.cache;

import com.danga.MemCached.MemCachedClient;
import com.danga.MemCached.SockIOPool;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class BaseCacheSupport 
{

	private static Log logger = LogFactory.getLog(BaseCacheSupport.class);

	public static final String CACHE_STRATEGY_NATIVE = "NATIVE";
	public static final String CACHE_STRATEGY_MEMCACHED = "MEMCACHED";
	private static final String CACHE_STRATEGY_ALL = "ALL";
	
	/**
	 * Shared by all instances and static calls; the constructor overwrites it, and the overloads
	 * without a strategy argument route on it.
	 */
	private static String cacheStrategy = CACHE_STRATEGY_NATIVE;
	/**
	 * Entry limit for the native map: 1024 unless CACHE_SIZE holds a non-blank value.
	 */
	private static Integer maxCacheSize = 1024;
	private static MemCachedClient mcClient = new MemCachedClient();
	private static SockIOPool pool = SockIOPool.getInstance();
	/**
	 * Stays null until initNativeCache runs, which happens for NATIVE, for ALL, or when memcached
	 * falls back to NATIVE.
	 */
	private static LRUCache<String, Object> nativeCache = null;
	
	private static Properties cacheProperties = new Properties();
	
	public BaseCacheSupport(String cacheConfigFile) {
		// Order matters: initCache reads cacheProperties, so the file must be loaded first.
		loadCacheProperties(cacheConfigFile);
		initCache();
	}
	
	private void loadCacheProperties(String cacheConfigFile) {
		logger.info("Loading cache properties file...");
		try (InputStream in = BaseCacheSupport.class.getClassLoader().getResourceAsStream(cacheConfigFile)) {
			cacheProperties.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		logger.info("Cache properties file loaded.");
	}

	private void initCache() {
		logger.info("Initializing cache...");
		// The property must equal MEMCACHED or ALL exactly; a missing value or any other text
		// selects NATIVE.
		if (CACHE_STRATEGY_MEMCACHED.equals(cacheProperties.get("CACHE_STRATEGY"))) {
			cacheStrategy = CACHE_STRATEGY_MEMCACHED;
			initMemcached();
		} else if (CACHE_STRATEGY_ALL.equals(cacheProperties.get("CACHE_STRATEGY"))) {
			cacheStrategy = CACHE_STRATEGY_ALL;
			initMemcached();
			initNativeCache();
		} else {
			cacheStrategy = CACHE_STRATEGY_NATIVE;
			initNativeCache();
		}
		logger.info("Cache initializing end.");
	}

	private void initNativeCache() {
		logger.info("Initializing " + CACHE_STRATEGY_NATIVE + " CACHE...");
		if (StringUtils.isNotBlank(cacheProperties.getProperty("CACHE_SIZE"))) {
			maxCacheSize = Integer.valueOf(cacheProperties.getProperty("CACHE_SIZE"));
		}
		nativeCache = new LRUCache<String, Object>(maxCacheSize);
		logger.info(CACHE_STRATEGY_NATIVE + " CACHE initializing end.");
	}
	
	private void initMemcached() {
		logger.info("Initializing " + CACHE_STRATEGY_MEMCACHED + "...");
		String serverList = cacheProperties.getProperty("MEMCACHED_SERVERS");
		if (StringUtils.isNotBlank(serverList)) {
			String[] servers = serverList.split(",");
			pool.setServers( servers );
			String weightList = cacheProperties.getProperty("MEMCACHED_WEIGHTS");
			if (StringUtils.isNotBlank(weightList)) {
				String[] weights = weightList.split(",");
				// Weights are applied only when their count matches the server count. For example,
				// servers "a,b" with weights "3" are ignored, and each server gets weight 1.
				if (weights != null && weights.length == servers.length) {
					Integer[] weightsInt = new Integer[servers.length];
					for (int i = 0;i < weights.length;i ++) {
						weightsInt[i] = Integer.valueOf(weights[i]);
					}
					pool.setWeights(weightsInt);
				}
			}
			// Default every server to weight 1 when no valid weights were configured
			if (pool.getWeights() == null) {
				Integer[] weights = new Integer[servers.length];
				for (int i = 0;i < weights.length;i ++) {
					weights[i] = 1;
				}
				pool.setWeights(weights);
			}
			// Each pool setting uses its property when non-blank and the default shown otherwise.
			// Numbers are parsed with valueOf, so malformed text throws NumberFormatException out
			// of the constructor. Boolean.valueOf yields false for anything but "true", ignoring
			// case.
			pool.setFailover(StringUtils.isNotBlank(cacheProperties.getProperty("MEMCACHED_FAIL_OVER")) ? Boolean.valueOf(cacheProperties.getProperty("MEMCACHED_FAIL_OVER")) : true);
			pool.setFailback(StringUtils.isNotBlank(cacheProperties.getProperty("MEMCACHED_FAIL_BACK")) ? Boolean.valueOf(cacheProperties.getProperty("MEMCACHED_FAIL_BACK")) : true);
			pool.setAliveCheck(StringUtils.isNotBlank(cacheProperties.getProperty("MEMCACHED_ALIVE_CHECK")) ? Boolean.valueOf(cacheProperties.getProperty("MEMCACHED_ALIVE_CHECK")) : true);
			pool.setInitConn(StringUtils.isNotBlank(cacheProperties.getProperty("MEMCACHED_INIT_CONN")) ? Integer.valueOf(cacheProperties.getProperty("MEMCACHED_INIT_CONN")) : 10);
			pool.setMinConn(StringUtils.isNotBlank(cacheProperties.getProperty("MEMCACHED_MIN_CONN")) ? Integer.valueOf(cacheProperties.getProperty("MEMCACHED_MIN_CONN")) : 5);
			pool.setMaxConn(StringUtils.isNotBlank(cacheProperties.getProperty("MEMCACHED_MAX_CONN")) ? Integer.valueOf(cacheProperties.getProperty("MEMCACHED_MAX_CONN")) : 1024);
			pool.setMaxIdle(StringUtils.isNotBlank(cacheProperties.getProperty("MEMCACHED_MAX_IDLE")) ? Long.valueOf(cacheProperties.getProperty("MEMCACHED_MAX_IDLE")) : 21600000L);
			pool.setMaintSleep(StringUtils.isNotBlank(cacheProperties.getProperty("MEMCACHED_MAINT_SLEEP")) ? Integer.valueOf(cacheProperties.getProperty("MEMCACHED_MAINT_SLEEP")) : 30);
			pool.setNagle(StringUtils.isNotBlank(cacheProperties.getProperty("MEMCACHED_NAGLE")) ? Boolean.valueOf(cacheProperties.getProperty("MEMCACHED_NAGLE")) : true);
			pool.setSocketTO(StringUtils.isNotBlank(cacheProperties.getProperty("MEMCACHED_SOCKET_TO")) ? Integer.valueOf(cacheProperties.getProperty("MEMCACHED_SOCKET_TO")) : 3000);
			pool.setSocketConnectTO(StringUtils.isNotBlank(cacheProperties.getProperty("MEMCACHED_SOCKET_CONNECT_TO")) ? Integer.valueOf(cacheProperties.getProperty("MEMCACHED_SOCKET_CONNECT_TO")) : 0);
			
			// Called only after every setter above, so the pool starts with the configured
			// servers, weights and limits.
			pool.initialize();
			
			mcClient.setCompressEnable(StringUtils.isNotBlank(cacheProperties.getProperty("MEMCACHED_COMPRESS_ENABLED")) ? Boolean.valueOf(cacheProperties.getProperty("MEMCACHED_COMPRESS_ENABLED")) : true);
			mcClient.setCompressThreshold(StringUtils.isNotBlank(cacheProperties.getProperty("MEMCACHED_COMPRESS_THRESHOLD")) ? Long.valueOf(cacheProperties.getProperty("MEMCACHED_COMPRESS_THRESHOLD")) : 1024);
			logger.info(CACHE_STRATEGY_MEMCACHED + " initializing end.");
		} else {
			// A blank server list downgrades to NATIVE even when ALL was requested.
			logger.info(CACHE_STRATEGY_MEMCACHED + " config ERROR! Using " + CACHE_STRATEGY_NATIVE + " CACHE instead!");
			cacheStrategy = CACHE_STRATEGY_NATIVE;
			initNativeCache();
		}
	}
	
	/**
	 * Bounded map that drops the least recently accessed entry. All access goes through
	 * synchronized methods.
	 */
	private class LRUCache<K, V> {

        private static final float hashTableLoadFactor = 0.75f;

        private LinkedHashMap<K, V> map;
        private int cacheSize;

        public LRUCache(int cacheSize) {

            this.cacheSize = cacheSize;
            // Sized so the map never rehashes before reaching its limit. For example, cacheSize
            // 1024 gives ceil(1024 / 0.75) + 1 = 1366 + 1 = 1367 buckets.
            int hashTableCapacity = (int) Math.ceil(cacheSize / hashTableLoadFactor) + 1;

            // Access-ordered map that evicts the least recently used entry once the size limit is exceeded
            map = new LinkedHashMap<K, V>(hashTableCapacity, hashTableLoadFactor, true) {
            	private static final long serialVersionUID = 1L;
				@Override
                protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                    // Checked after each put. Once the size passes cacheSize, the eldest entry by
                    // access order is removed, so the size never stays above the limit.
                    return (size() > LRUCache.this.cacheSize);
                }
            };
        }

        /**
         * Synchronized even for reads, because an access-ordered map relinks the entry on every
         * get.
         */
        public synchronized V get(K key) {
            return map.get(key);
        }

        public synchronized void put(K key, V value) {
            map.put(key, value);
        }

        public synchronized void clear() {
            map.clear();
        }

        public synchronized int usedEntries() {
            return map.size();
        }

        /**
         * Returns a copy of the entries, so callers can iterate while other threads keep using the
         * map.
         */
        public synchronized Collection<Map.Entry<K, V>> getAll() {
            return new ArrayList<Map.Entry<K, V>>(map.entrySet());
        }
    }
	
	/**
	 * Routes by the configured strategy. Under ALL there is no single target, so it throws instead
	 * of guessing.
	 */
	public static synchronized void putObjectIntoCache(String key, Object value) {
		if (CACHE_STRATEGY_MEMCACHED.equals(cacheStrategy)) {
			mcClient.set(key, value);
		} else if (CACHE_STRATEGY_NATIVE.equals(cacheStrategy)) {
			nativeCache.put(key, value);
		} else {
			throw new UnsupportedOperationException("This operation is not supported. Because cache strategy is '" +
					CACHE_STRATEGY_ALL + "'. Use 'putObjectIntoCache(key, value, cacheStrategy)' instead.");
		}
	}
	
	public static Object getObjectFromCache(String key) {
		if (CACHE_STRATEGY_MEMCACHED.equals(cacheStrategy)) {
			return mcClient.get(key);
		} else if (CACHE_STRATEGY_NATIVE.equals(cacheStrategy)) {
			return nativeCache.get(key);
		} else {
			throw new UnsupportedOperationException("This operation is not supported. Because cache strategy is '" + 
					CACHE_STRATEGY_ALL + "'. Use 'putObjectIntoCache(key, value, cacheStrategy)' instead.");
		}
	}
	
	/**
	 * The parameter hides the static field, so this call uses only the caller's strategy. That
	 * strategy's backend must have been initialized.
	 */
	public static synchronized void putObjectIntoCache(String key, Object value, String cacheStrategy) {
		if (CACHE_STRATEGY_MEMCACHED.equals(cacheStrategy)) {
			mcClient.set(key, value);
		} else if (CACHE_STRATEGY_NATIVE.equals(cacheStrategy)) {
			nativeCache.put(key, value);
		} else {
			throw new UnsupportedOperationException("This operation is not supported. Because cache strategy is UNKNOW.");
		}
	}
	
	public static Object getObjectFromCache(String key, String cacheStrategy) {
		if (CACHE_STRATEGY_MEMCACHED.equals(cacheStrategy)) {
			return mcClient.get(key);
		} else if (CACHE_STRATEGY_NATIVE.equals(cacheStrategy)) {
			return nativeCache.get(key);
		} else {
			throw new UnsupportedOperationException("This operation is not supported. Because cache strategy is UNKNOW.");
		}
	}
	
	/**
	 * Only the native map can be cleared. Under MEMCACHED this throws, and under ALL it empties
	 * the local map and leaves memcached untouched.
	 */
	public static synchronized void clearCache() {
		if (CACHE_STRATEGY_MEMCACHED.equals(cacheStrategy)) {
			throw new UnsupportedOperationException();
		} else {
			nativeCache.clear();
		}
	}
	
}
