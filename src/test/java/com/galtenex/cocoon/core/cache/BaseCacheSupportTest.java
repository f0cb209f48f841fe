/*
 * Tests BaseCacheSupport's strategies by rebuilding it from a properties file written onto the
 * test classpath before each construction. The cache is used only through static methods, and the
 * test relies on each new BaseCacheSupport reconfiguring the calls that follow, so the statements
 * must run in the order written. The memcached test launches a real memcached binary on a free
 * loopback port.
 */
package com.galtenex.cocoon.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.galtenex.cocoon.AppTestSupport;

import java.lang.ProcessBuilder.Redirect;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BaseCacheSupportTest extends AppTestSupport {

	@Test
	public void nativeCacheEvictsLeastRecentlyUsed() throws Exception {
		new BaseCacheSupport(config("CACHE_STRATEGY=NATIVE\nCACHE_SIZE=2"));
		BaseCacheSupport.putObjectIntoCache("a", "1");
		BaseCacheSupport.putObjectIntoCache("b", "2");
		// Reading "a" makes it the most recently used entry, so adding "c" to a cache of size 2
		// evicts "b" rather than "a".
		BaseCacheSupport.getObjectFromCache("a");
		BaseCacheSupport.putObjectIntoCache("c", "3");
		assertNull(BaseCacheSupport.getObjectFromCache("b"));
		assertEquals("1", BaseCacheSupport.getObjectFromCache("a"));
		assertEquals("3", BaseCacheSupport.getObjectFromCache("c"));

		// MEMCACHED without a server list uses the native cache
		new BaseCacheSupport(config("CACHE_STRATEGY=MEMCACHED\nMEMCACHED_SERVERS=\nCACHE_SIZE=2"));
		BaseCacheSupport.putObjectIntoCache("d", "4");
		assertEquals("4", BaseCacheSupport.getObjectFromCache("d", BaseCacheSupport.CACHE_STRATEGY_NATIVE));
	}

	@Test
	public void memcachedAndAllUseARealMemcached() throws Exception {
		int port;
		// Binding port 0 and closing the socket again is how a free port number is found for
		// memcached.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		// -U 0 turns off UDP so only the chosen TCP port is used; -u root lets memcached start
		// when the tests run as root.
		Process memcached = new ProcessBuilder("memcached", "-p", String.valueOf(port), "-U", "0", "-l", "127.0.0.1", "-u", "root")
				.redirectErrorStream(true).redirectOutput(Redirect.DISCARD).start();
		try {
			// Tries to connect up to 51 times, 100 ms apart, about 5 seconds in all, and rethrows
			// the last connection error after that.
			for (int i = 0; ; i++) {
				try (Socket s = new Socket("127.0.0.1", port)) {
					break;
				} catch (Exception e) {
					if (i == 50) {
						throw e;
					}
					Thread.sleep(100);
				}
			}
			List<String> value = new ArrayList<String>(Arrays.asList("x", "y"));
			new BaseCacheSupport(config("CACHE_STRATEGY=MEMCACHED\nMEMCACHED_SERVERS=127.0.0.1:" + port));
			BaseCacheSupport.putObjectIntoCache("lib-m", value);
			assertEquals(value, BaseCacheSupport.getObjectFromCache("lib-m"));

			// ALL: both caches, the strategy named on each call
			new BaseCacheSupport(config("CACHE_STRATEGY=ALL\nMEMCACHED_SERVERS=127.0.0.1:" + port));
			try {
				// Under ALL, a call that names no strategy is expected to throw
				// UnsupportedOperationException; fail() catches the case where it does not throw.
				BaseCacheSupport.putObjectIntoCache("lib-n", "v");
				fail();
			} catch (UnsupportedOperationException expected) {
			}
			BaseCacheSupport.putObjectIntoCache("lib-n", "native", BaseCacheSupport.CACHE_STRATEGY_NATIVE);
			assertEquals("native", BaseCacheSupport.getObjectFromCache("lib-n", BaseCacheSupport.CACHE_STRATEGY_NATIVE));
			assertNull(BaseCacheSupport.getObjectFromCache("lib-n", BaseCacheSupport.CACHE_STRATEGY_MEMCACHED));
			assertEquals(value, BaseCacheSupport.getObjectFromCache("lib-m", BaseCacheSupport.CACHE_STRATEGY_MEMCACHED));
		} finally {
			// Stops the client's shared singleton socket pool first, then kills the server process
			// and waits for it to exit.
			com.whalin.MemCached.SockIOPool.getInstance().shutDown();
			memcached.destroy();
			memcached.waitFor();
		}
	}

	/** Writes a cache config onto the test classpath; BaseCacheSupport reads it as a resource. */
	private static String config(String text) throws Exception {
		// The same file name is used every time, so each call overwrites the previous
		// configuration.
		Files.write(Paths.get(BaseCacheSupportTest.class.getResource("/").toURI()).resolve("cache-test.properties"),
				text.getBytes(StandardCharsets.ISO_8859_1));
		return "cache-test.properties";
	}
}
