/*
 * Stand-in for com.danga.MemCached.SockIOPool (the old danga/whalin memcached client, which no
 * package registry serves under this package). Only the members BaseCacheSupport calls; each hands
 * on to com.whalin.MemCached.SockIOPool from com.whalin:Memcached-Java-Client.
 */
package com.danga.MemCached;

/**
 * Hands each pool setting and initialize() on to the default com.whalin.MemCached.SockIOPool,
 * through one shared wrapper that getInstance() returns.
 */
public class SockIOPool {

	private static final SockIOPool INSTANCE = new SockIOPool(com.whalin.MemCached.SockIOPool.getInstance());

	private final com.whalin.MemCached.SockIOPool pool;

	private SockIOPool(com.whalin.MemCached.SockIOPool pool) {
		this.pool = pool;
	}

	public static SockIOPool getInstance() {
		return INSTANCE;
	}

	public void setServers(String[] servers) {
		pool.setServers(servers);
	}

	public void setWeights(Integer[] weights) {
		pool.setWeights(weights);
	}

	public Integer[] getWeights() {
		return pool.getWeights();
	}

	public void setFailover(boolean failover) {
		pool.setFailover(failover);
	}

	public void setFailback(boolean failback) {
		pool.setFailback(failback);
	}

	public void setAliveCheck(boolean aliveCheck) {
		pool.setAliveCheck(aliveCheck);
	}

	public void setInitConn(int initConn) {
		pool.setInitConn(initConn);
	}

	public void setMinConn(int minConn) {
		pool.setMinConn(minConn);
	}

	public void setMaxConn(int maxConn) {
		pool.setMaxConn(maxConn);
	}

	public void setMaxIdle(long maxIdle) {
		pool.setMaxIdle((int) maxIdle);
	}

	public void setMaintSleep(long maintSleep) {
		pool.setMaintSleep(maintSleep);
	}

	public void setNagle(boolean nagle) {
		pool.setNagle(nagle);
	}

	public void setSocketTO(int socketTO) {
		pool.setSocketTO(socketTO);
	}

	public void setSocketConnectTO(int socketConnectTO) {
		pool.setSocketConnectTO(socketConnectTO);
	}

	public void initialize() {
		pool.initialize();
	}

}
